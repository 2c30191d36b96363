/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself: it is added to the pager on instantiate and removed on destroy, and isViewFromObject
 * matches views to keys by identity.
 */
package com.brirevia.mbank.activity.chat;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ChatPagerAdapter extends PagerAdapter{

	private List<View> views;
	
	
	/**
	 * 构造方法，参数是页卡
	 * */
	public ChatPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	/**
	 * 销毁position位置的界面
	 * */
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
	
	@Override
	public final int getCount() {
		return views.size();
	}
	
	@Override
	public final int getItemPosition(Object object) {
		// Defers to the base class, which reports every page as unchanged, so notifyDataSetChanged
		// does not rebuild existing pages.
		return super.getItemPosition(object);
	}
	/**
	 * 为position位置的页卡赋值
	 */
	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
