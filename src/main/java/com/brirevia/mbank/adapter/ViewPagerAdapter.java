/*
 * Pages through a fixed list of ready-made views: instantiateItem adds the view at the position to
 * the ViewPager and returns that same view as the page key, and destroyItem removes it again.
 */
package com.brirevia.mbank.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager适配器
 *
 */
public final class ViewPagerAdapter extends PagerAdapter {
	
	public List<View> pageViews;
	
	public ViewPagerAdapter(List<View> views){
		this.pageViews = views;
	}
	
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pageViews.get(position));
	}
	
	@Override
	public final void finishUpdate(View container) {
		
	}

	@Override
	public final int getCount() {
		return pageViews.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pageViews.get(position), 0);
		return pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because the key returned by instantiateItem is the page view
		// itself.
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public final Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public final void startUpdate(View container) {
		
	}

}
