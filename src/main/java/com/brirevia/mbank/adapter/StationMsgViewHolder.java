/*
 * Keeps a StationMsgAdapter reference with title and time text views and an unread icon view.
 */
package com.brirevia.mbank.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class StationMsgViewHolder {

	final StationMsgAdapter adapter;
	
	StationMsgViewHolder(StationMsgAdapter s){
		this.adapter = s;
	}
	TextView titleView;
	TextView timeView;
	ImageView unreadIcon;
}
