/*
 * Reacts to emoji pager swipes by updating the owning EmojiDialog's page index and its dot
 * indicator.
 */
package com.brirevia.mbank.activity.chat;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.brirevia.mbank.R;

final class EmojiDialogPageChangeListener implements OnPageChangeListener {
	
	
	final EmojiDialog owner;

	EmojiDialogPageChangeListener(EmojiDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int page, float value, int offsetPixels) {
	}

	@Override
	public final void onPageSelected(int page) {
		// pageIndex is one less than the pager index, so pager page 1 gives 0.
		owner.pageIndex = page - 1;
		owner.highlightDot(page);
		// Page 0 and the last page act as edge pages, and landing on either moves one step inward
		// and selects that dot. For example, with 5 dots, page 4 moves to 3 and page 0 moves to 1.
		if ((page == owner.dots.size()-1) || page == 0) {
			if(page == 0){
				 owner.viewPager.setCurrentItem(page+1);
				 owner.dots.get(1).setBackgroundResource(R.drawable.dot_selected);
			 }else{
				 owner.viewPager.setCurrentItem(page-1);
				  owner.dots.get(page-1).setBackgroundResource(R.drawable.dot_selected);
			 }
		}
	}
}
