/*
 * Gives each swipe row two actions in a fixed order: a grey "修改备注" item and then a red "删除" item,
 * both with white 18-size titles. The swipe list reports a clicked item by its index in the order
 * added, 0 then 1, so handlers that act on that index depend on this order.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

final class SwipeMenuBuilder implements SwipeMenuCreator {
	final FriendsListActivity activity;

	SwipeMenuBuilder(FriendsListActivity friendsListActivity) {
		this.activity = friendsListActivity;
	}

	@Override
	public final void create(SwipeMenu menu) {

		SwipeMenuItem reFriendNameItem = new SwipeMenuItem(
				activity.getApplicationContext());
		// The light grey background keeps the edit action apart from the red delete action beside
		// it.
		reFriendNameItem.setBackground(new ColorDrawable(Color.rgb(201, 201,
				206)));

		// Both items use the activity's 90dp width, so the open menu is twice that wide.
		reFriendNameItem.setWidth(FriendsListActivity.dp90ToPx(activity));

		reFriendNameItem.setTitle("修改备注");
		reFriendNameItem.setTitleSize(18);
		reFriendNameItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(reFriendNameItem);

		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));

		deleteItem.setWidth(FriendsListActivity.dp90ToPx(activity));

		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
}
