package com.brirevia.mbank.activity.chat;

import android.widget.ImageView;

/**
 * Holds the icon view of one emoji cell. It is kept on the cell through setTag.
 */
final class EmojiViewHolder {
	public ImageView imageView;
	final EmojiGridAdapter owner;

		EmojiViewHolder(EmojiGridAdapter owner) {
		this.owner = owner;
	}
}
