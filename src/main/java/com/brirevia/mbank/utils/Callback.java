package com.brirevia.mbank.utils;

/**
 * 回调
 *
 */
public abstract interface Callback {
	
	/**
	 * 完成
	 */
	public void onDone();

}
