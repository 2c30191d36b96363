/*
 * Lists WebSiteCityListInfo names in town_list_item_layout rows and colors the row at
 * selectedPosition differently. Row views are recycled through a CityViewHolder kept in the tag.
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
import com.brirevia.mbank.entity.WebSiteCityListInfo;

import java.util.List;

/**
 * 〈城市列表adapter〉.
 */
public final class CityListAdapter extends BaseAdapter{

	Context context;	
	List<WebSiteCityListInfo> cities;
	/**
	 * Starts at -1, which matches no row because positions start at 0; the field is
	 * package-private and has no setter in this class.
	 */
	int selectedPosition = -1;
	
	public CityListAdapter(Context context, List<WebSiteCityListInfo> items){
		this.context = context;
		this.cities = items;
	}

	@Override
	public final int getCount() {
		return cities.size();
	}

	@Override
	public final Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if(convertView == null){
			holder = new CityViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.town_list_item_layout, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.item_town_text);
			holder.container = (LinearLayout)convertView.findViewById(R.id.town_list_item_layout);
			convertView.setTag(holder);
		}else{
			holder = (CityViewHolder)convertView.getTag();
		}
		// Both branches set text color and background because a recycled row keeps the colors its
		// last item left; the selected row differs only by yellow text, both backgrounds being
		// white.
		if(selectedPosition == position){
			holder.nameView.setTextColor(Color.YELLOW);
			holder.container.setBackgroundColor(Color.WHITE);
		}else{
			holder.nameView.setTextColor(Color.BLACK);
			holder.container.setBackgroundColor(Color.WHITE);
		}
		holder.nameView.setText(cities.get(position).getName());
		return convertView;
	}

}
