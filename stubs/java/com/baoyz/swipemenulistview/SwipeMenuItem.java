// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry serves as a jar:
// one action of a row's menu. Own code.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	final Context context;
	Drawable background;
	int width;
	String title;
	int titleSize = 14;
	int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int sp) {
		titleSize = sp;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}
}
