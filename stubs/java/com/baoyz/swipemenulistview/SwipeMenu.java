// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry serves as a jar:
// the actions of one row, in the order added. Own code.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
