/*
 * Caches the name and letter-header views of one SortListAdapter row, kept in the row's tag.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.widget.TextView;

final class SortViewHolder {
	/**
	 * 名字
	 */
	TextView nameView ;
	/**
	 * 首字母
	 */
	TextView letterView ;
}
