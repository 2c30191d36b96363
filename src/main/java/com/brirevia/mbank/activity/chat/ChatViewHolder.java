/*
 * Caches the views of one chat row so ChatMessageAdapter can rebind a recycled row without
 * repeating findViewById lookups.
 */
package com.brirevia.mbank.activity.chat;

import android.widget.TextView;

import com.brirevia.mbank.view.CircularImage;

final class ChatViewHolder {
	public boolean isSelf;

	ChatViewHolder(ChatMessageAdapter chatMessageAdapter) {
		this.adapter = chatMessageAdapter;
		isSelf = true;
	}

	final ChatMessageAdapter adapter;
	CircularImage avatarView;
	public TextView nameView;
	public TextView contentView;
}
