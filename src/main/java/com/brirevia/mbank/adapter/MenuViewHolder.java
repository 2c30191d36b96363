/*
 * Holds the owning MenuAdapter and the name, picture and checkbox views of one menu row.
 */
package com.brirevia.mbank.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder {
	
	final MenuAdapter adapter;
	
	MenuViewHolder(MenuAdapter m){
		this.adapter = m;
	}
	TextView nameView;
	ImageView picView;
	CheckBox checkBox;
}
