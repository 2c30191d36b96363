/*
 * Caches the row views that FriendListAdapter looks up once per inflated row and stores in the
 * row's tag, so later binds skip findViewById.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevia.mbank.view.CircularImage;

final class FriendViewHolder {
	/**
	 * 好友昵称
	 */
	TextView aliasView ;
	/**
	 * 首字母
	 */
	TextView letterView ;
	/**
	 * 头像
	 */
	CircularImage photoView ;
	/**
	 * 复选框
	 */
	CheckBox checkBox ;
	
	TextView flagView ;
}
