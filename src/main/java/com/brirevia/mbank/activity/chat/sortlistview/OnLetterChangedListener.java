/*
 * Single-method callback that receives a selected letter as a string.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

public interface OnLetterChangedListener {
	public void onLetterSelected(String s) ;
}
