/*
 * Keeps ChatActivity's emoji pager state in step with the visible page. It converts the pager
 * index to a grid index, moves the highlighted dot, and pushes the pager off either blank padding
 * page back onto the nearest real one.
 */
package com.brirevia.mbank.activity.chat;

import android.support.v4.view.ViewPager;

import com.brirevia.mbank.R;

final class ChatPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final ChatActivity chatActivity;
	
	ChatPageChangeListener(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int index) {
		// Pager index 2 gives currentPage 1, the second grid adapter; index 0 briefly gives -1
		// until the pager is moved back to index 1.
		chatActivity.currentPage = index - 1;
		/* 高亮 */
		chatActivity.highlightPage(index);
		/* 处理跳转 */
		if (index == chatActivity.dots.size() - 1 || index == 0) {
			if (index == 0) {
				/* 到第一页 */
				chatActivity.emojiPager.setCurrentItem(index + 1);
				chatActivity.dots.get(1).setBackgroundResource(R.drawable.point_white);
			} else {
				/* 到最后一页 */
				chatActivity.emojiPager.setCurrentItem(index - 1);
				chatActivity.dots.get(index - 1).setBackgroundResource(R.drawable.point_white);
			}
		}
	}
}
