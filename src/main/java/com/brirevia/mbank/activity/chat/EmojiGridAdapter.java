/*
 * Fills one grid page with emoji cells taken from a page list that ExpressionParser builds. Each
 * cell is inflated once and keeps an EmojiViewHolder as its default tag. It also stores its
 * original background under a keyed tag, so a recycled cell can get that background back. A cell
 * shows one of three kinds of item: the delete button, a blank filler with no code, or a real
 * emoji, which is tagged on the image view.
 */
package com.brirevia.mbank.activity.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirevia.mbank.R;

import java.util.List;

public final class EmojiGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<EmojiItem> emojis;
	private int count = 0;

	public EmojiGridAdapter(Context context, List<EmojiItem> emojis) {
		super();
		inflater = LayoutInflater.from(context);
		this.emojis = emojis;
		// The count is read once here, so later changes to the list do not change getCount.
		count = this.emojis.size();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		EmojiItem emojiItem = emojis.get(position);
		EmojiViewHolder holder;
		if (convertView == null) {
			holder = new EmojiViewHolder(this);
			convertView = inflater
					.inflate(R.layout.chat_item_emoji_button, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.chat_emoji_button_image);
			convertView.setTag(holder);
			// The delete and filler branches clear the background, and real emoji cells restore it
			// from this keyed tag.
			convertView.setTag(R.id.chat_emoji_button_image, convertView.getBackground());
		} else {
			holder = (EmojiViewHolder) convertView.getTag();
		}

		// The delete entry is recognised only by its icon resource and is shown without a
		// background.
		if (emojiItem.getIconRes() == R.drawable.emoji_del_padding) {
			convertView.setBackgroundDrawable(null);
			holder.imageView.setImageResource(emojiItem.getIconRes());
		} else {
			// Filler items created with no code show as blank cells with no image and no
			// background.
			if (TextUtils.isEmpty(emojiItem.getCode())) {
				convertView.setBackgroundDrawable(null);
				holder.imageView.setImageDrawable(null);
			} else {
				convertView.setBackgroundDrawable((Drawable) convertView.getTag(R.id.chat_emoji_button_image));
				holder.imageView.setTag(emojiItem);
				holder.imageView.setImageResource(emojiItem.getIconRes());
			}

		}
		return convertView;
	}
}
