// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry serves as a jar:
// fills the menu of each row. Own code.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
