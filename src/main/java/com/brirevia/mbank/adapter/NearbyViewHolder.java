/*
 * Keeps the owning NearbyListAdapter plus the name text view and container layout of a row.
 */
package com.brirevia.mbank.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class NearbyViewHolder {

	final NearbyListAdapter adapter;
	TextView nameView;
	LinearLayout container;
	
	NearbyViewHolder(NearbyListAdapter n){
		this.adapter = n;
	}
}
