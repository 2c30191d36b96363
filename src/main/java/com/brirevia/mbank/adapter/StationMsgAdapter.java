package com.brirevia.mbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.station.StationMsgListVo;

import java.util.List;

/**
 * 站内信列表的adapter
 */
public final class StationMsgAdapter extends BaseAdapter{

	private Context context;
	private List<StationMsgListVo.StationMsgList> messages;
	
	/**
	 * The list must not be null, because getCount reads its size.
	 */
	public StationMsgAdapter(Context context, List<StationMsgListVo.StationMsgList> items){
		this.context = context;
		this.messages = items;
	}
	
	@Override
	public final int getCount() {
		return this.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StationMsgViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.station_msg_item_layout, null);
			holder = new StationMsgViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.message_title_text_view);
			holder.timeView = (TextView)convertView.findViewById(R.id.message_time_text_view);
			holder.unreadIcon = (ImageView)convertView.findViewById(R.id.msg_unread_icon);
			convertView.setTag(holder);
		}else{
			holder = (StationMsgViewHolder)convertView.getTag();
		}
		
		// The title and creation time are shown exactly as they are stored on the item.
		holder.titleView.setText(messages.get(position).getTitle());
		holder.timeView.setText(messages.get(position).getCreateTime());
		// An isRead of "0" marks the message unread. A null isRead throws NullPointerException.
		if(messages.get(position).getIsRead().toString().equals("0")){//未读
			holder.unreadIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
