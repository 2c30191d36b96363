/*
 * Feeds a list view with chat bubbles built from a list of ChatMessage objects. Each row uses one
 * of two layouts chosen by isSelf, and getItemViewType together with getViewTypeCount keeps the
 * list from recycling a row into the other layout. A ChatViewHolder stored as the row's tag caches
 * the name, text and avatar views. Message text goes through ExpressionParser, so bracketed codes
 * appear as image spans.
 */
package com.brirevia.mbank.activity.chat;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.view.CircularImage;

import java.util.List;

public final class ChatMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so later changes to it show once the adapter is told
	 * the data changed.
	 */
	private List<ChatMessage> messages;

	public ChatMessageAdapter(Context context, List<ChatMessage> messages) {
		super();
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// Returns 0 or 1, and the result must stay below getViewTypeCount.
		ChatMessage msg = messages.get(position);
		// 表示发送的消息布局
		if (msg.isSelf()) {
			return 0;
		}
		// 表示接收到的消息布局
		return 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage msg = messages.get(position);
		ChatViewHolder holder;
		boolean isSelf = msg.isSelf();
		// A recycled view always has this row's layout because the list only passes back views of
		// the same type, so holder.isSelf is not rechecked.
		if (convertView == null) {
			if (isSelf) {
				convertView = inflater.inflate(R.layout.chat_item_msg_right,
						null);
			} else {
				convertView = inflater.inflate(R.layout.chat_item_msg_left,
						null);
			}
			holder = new ChatViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.chat_msg_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.chat_msg_text);
			holder.avatarView = (CircularImage) convertView
					.findViewById(R.id.chat_msg_avatar);
			holder.isSelf = isSelf;
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		SpannableString spannableString = ExpressionParser.getInstance()
				.parseExpression(context, msg.getText());
		holder.contentView.setText(spannableString);
		// Every row shows the same default avatar, set again as a background on each bind.
		holder.avatarView.setBackgroundResource(R.drawable.imv_user_default);
		String name = msg.getName();
		// The name must not be null. An empty name hides the label with INVISIBLE, so it keeps its
		// space in the layout.
		if (name.equals("")) {
			holder.nameView.setVisibility(View.INVISIBLE);
		} else {
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(name);
		}
		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return.
		return 2;
	}
}
