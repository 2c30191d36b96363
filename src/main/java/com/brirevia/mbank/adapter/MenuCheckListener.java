/*
 * Toggles a menu module's stored flag in SharedPrefs on checkbox click, reading the adapter's list
 * at the position captured when the row was bound.
 */
package com.brirevia.mbank.adapter;

import android.view.View;

import com.brirevia.mbank.utils.SharedPrefs;

final class MenuCheckListener implements View.OnClickListener {

	final MenuAdapter adapter;
	
	private final int position;
	
	MenuCheckListener(MenuAdapter m, int position){
		this.adapter = m;
		this.position = position;
	}
	@Override
	public final void onClick(View v) {
		boolean isChecked = SharedPrefs.getBoolean(adapter.menuItems.get(position).getModuleID());
		SharedPrefs.putBoolean(adapter.menuItems.get(position).getModuleID(), !isChecked);
	}

}
