/*
 * Click handler that flips one friend's entry in the adapter's checkedMap, keyed by friend user
 * id, and then refreshes the selected count.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.view.View;

final class CheckClickListener implements android.view.View.OnClickListener {
	final FriendListAdapter adapter;
	
		private final int position;
		CheckClickListener(FriendListAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		public final  void onClick(View v) {
	    	Boolean check = adapter.checkedMap.get(adapter.friends.get(position).getFriendUserId()) ;
			// The old state is read before the map is cleared, so in single-choice mode a second
			// click on the ticked friend unticks it.
			if(adapter.singleChoice)
				adapter.checkedMap.clear() ;
			if(check != null && check)
				adapter.checkedMap.put(adapter.friends.get(position).getFriendUserId(), false) ;
			else
				adapter.checkedMap.put(adapter.friends.get(position).getFriendUserId(), true) ;
	    	adapter.updateCount();
	    	// Only single-choice mode redraws the list, because clearing the map may have unticked
	    	// check boxes in other visible rows.
	    	if(adapter.singleChoice)
	    		adapter.notifyDataSetChanged() ;
	    }
	}
