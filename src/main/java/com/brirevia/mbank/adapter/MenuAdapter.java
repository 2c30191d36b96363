/*
 * Shows MenuInfo modules with name, picture and a checkbox whose checked state lives in
 * SharedPrefs under the module ID. Each bind reads that stored flag and attaches a fresh
 * MenuCheckListener for the row's position, which toggles the stored flag on click.
 */
package com.brirevia.mbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.MenuInfo;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brinevik.android.adapter.BaseListAdapter;
import com.brinevik.utils.imagecache.ImageLoader;

import java.util.List;

public final class MenuAdapter extends BaseListAdapter {
	
	List<MenuInfo> menuItems;
	
	public MenuAdapter(Activity activity, List<MenuInfo> item){
		// context is not declared in this class, so it is the field inherited from BaseListAdapter
		// that getView inflates with.
		context = activity;
		menuItems = item;
	}

	@Override
	public final int getCount() {
		return menuItems.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_item_layout, null);
			holder = new MenuViewHolder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.menu_item_text);
			holder.picView = (ImageView)convertView.findViewById(R.id.menu_item_image);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.item_check_box);
			
			convertView.setTag(holder);
		}else{
			holder = (MenuViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(menuItems.get(position).getModuleName());
		String strImagePath = menuItems.get(position).getPicPath();
		ImageLoader.getInstance().display(strImagePath, holder.picView, 0);
		// State comes from SharedPrefs, not the view, so a recycled checkbox shows the flag of its
		// new item.
		boolean isChecked = SharedPrefs.getBoolean(menuItems.get(position).getModuleID());
		holder.checkBox.setChecked(isChecked);
		// A new listener replaces the one a recycled row carries, so clicks act on the current
		// position.
		holder.checkBox.setOnClickListener(new MenuCheckListener(this, position));
		return convertView;
	}

}
