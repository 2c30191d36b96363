/*
 * Shows name strings in reward_item_layout rows with an avatar, fixed reward text and a count
 * badge. Row 0 differs from the rest and every third row shows a count, so each bind resets
 * avatar, text and count visibility on the recycled view.
 */
package com.brirevia.mbank.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.view.CircularImage;

import java.util.List;

public final class RewardListAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	
	public RewardListAdapter(Context context, List<String> items){
		this.context = context;
		this.items = items;
	}
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RewardViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.reward_item_layout, null);
			holder = new RewardViewHolder(this);
			holder.avatarView = (CircularImage)convertView.findViewById(R.id.item_avatar_image);
			// The avatar's layout drawable is saved in its own tag on inflation so later binds can
			// restore it after row 0 replaced it.
			holder.avatarView.setTag(holder.avatarView.getDrawable());
			holder.nameView = (TextView)convertView.findViewById(R.id.item_sender_text);
			holder.rewardView = (TextView)convertView.findViewById(R.id.item_reward_text);
			holder.countView = (TextView)convertView.findViewById(R.id.item_count_text);
			convertView.setTag(holder);
		}else{
			holder = (RewardViewHolder)convertView.getTag();
		}
		
		// Position 0 sets its own avatar; other rows restore the layout's avatar. Position 0 and
		// all other rows each get a fixed reward text.
		if(position == 0){
			holder.avatarView.setImageResource(R.drawable.ic_launcher);
			holder.rewardView.setText("马上分享赢百元");
		}else{
			holder.avatarView.setImageDrawable((Drawable)holder.avatarView.getTag());
			holder.rewardView.setText("给你转了100元");
		}
		holder.nameView.setText(items.get(position));
		// The count shows for positions 2, 5, 8 and so on; position 5 gives (5+1) % 3 == 0 and
		// shows "5", the position itself rather than position+1.
		if((position+1) % 3 == 0){
			holder.countView.setText(position+"");
			holder.countView.setVisibility(View.VISIBLE);
		}else{
			// Hiding it on other rows clears a badge left by a recycled view.
			holder.countView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
