/*
 * Lists WebSiteFujinListInfo names in nearby_list_item_layout rows and marks one selected position
 * by its background. Row views are reused via a NearbyViewHolder stored in the tag, and selection
 * is set from outside through setSelectedPosition.
 */
package com.brirevia.mbank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.WebSiteFujinListInfo;

import java.util.List;

/**
 * 〈附近查询adapter〉.
 */
public final class NearbyListAdapter extends BaseAdapter{

	Context context;	
	List<WebSiteFujinListInfo> items;
	/**
	 * -1 selects no row, since positions start at 0.
	 */
	int selectedPosition = -1;
	
	public NearbyListAdapter(Context context, List<WebSiteFujinListInfo> items){
		this.context = context;
		this.items = items;
	}
	
	/**
     * 设置选中位置<br/>
     * @param selectedPosition 位置
     */
	public final void setSelectedPosition(int selectedPosition) {
		// Only stores the value; rows already on screen change color only when the list rebinds
		// them, for example after notifyDataSetChanged.
		this.selectedPosition = selectedPosition;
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
		NearbyViewHolder holder;
		if(convertView == null){
			holder = new NearbyViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_list_item_layout, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.item_near_by_text);
			holder.container = (LinearLayout)convertView.findViewById(R.id.near_by_deals_item_layout);
			convertView.setTag(holder);
		}else{
			holder = (NearbyViewHolder)convertView.getTag();
		}
		
		// Text stays black either way; only the background tells the selected row (white) from the
		// others (0xfff0f0f0), and both are set each time because recycled rows keep the previous
		// background.
		if(selectedPosition == position){
			holder.nameView.setTextColor(Color.BLACK);
			holder.container.setBackgroundColor(Color.WHITE);
		}else{
			holder.nameView.setTextColor(Color.BLACK);
			holder.container.setBackgroundColor(0xfff0f0f0);
		}
		holder.nameView.setText(items.get(position).getName());
		return convertView;
	}

}
