/*
 * Keeps the owning CityListAdapter plus the name text view and container layout of a row.
 */
package com.brirevia.mbank.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CityViewHolder {
	
	final CityListAdapter adapter;
	TextView nameView;
	LinearLayout container;
	
	CityViewHolder(CityListAdapter c){
		this.adapter = c;
	}

}
