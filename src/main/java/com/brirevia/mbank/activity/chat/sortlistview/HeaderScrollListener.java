/*
 * Keeps the activity's floating section header matched to its scrolling list. The header shows the
 * sort letter of the section at the first visible row. When the next row starts a new section, the
 * header is shifted up by as much as that row overlaps it, so the new section pushes it out.
 * selectedPosition carries the last first-visible position between calls.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

final class HeaderScrollListener implements AbsListView.OnScrollListener {
	final FriendsListActivity activity;

	HeaderScrollListener(FriendsListActivity friendsListActivity) {
		this.activity = friendsListActivity;
	}

	@Override
	public final void onScroll(AbsListView aview, int position, int arg2, int arg3) {
		int section = activity.getSectionForPosition(position);
		// 获取下一个item的首字母
		int nextSecPosition = activity.getSectionForPosition(position + 1);
		// 获取下一个item的首字母首次出现的位置
		int position2 = activity.getPositionForSection(nextSecPosition);

		// The margin is reset and the letter updated only when the first visible row changes, not
		// on every scroll pixel.
		if (position != activity.selectedPosition) {
			// 复原
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.headerLayout
					.getLayoutParams();
			params.topMargin = 0;
			activity.headerLayout.setLayoutParams(params);
			// 获取排序的首字母
			activity.headerTitle.setText(activity.friends.get(
					activity.getPositionForSection(section)).getSortLetters());
		}
		if (position2 == position + 1) {
			View childView = aview.getChildAt(0);
			if (childView != null) {
				// 悬浮view的高度
				int headerHeight = activity.headerLayout.getHeight();
				// 第一个view底部距离list顶部的距离
				int bottom = childView.getBottom();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.headerLayout
						.getLayoutParams();
				// 第一个view底部距离list顶部的距离小于悬浮view的高度时，悬浮view被部分顶出
				if (bottom < headerHeight) {
					// 让悬浮view偏移部分不可见的距离
					float pushedDistance = bottom - headerHeight;
					// For example, a 48px header over a first row ending at 30px gets topMargin
					// -18.
					params.topMargin = (int) pushedDistance;
					activity.headerLayout.setLayoutParams(params);
				} else {
					// 当恢复原样时，只需要把top值置为0即可
					if (params.topMargin != 0) {
						params.topMargin = 0;
						activity.headerLayout.setLayoutParams(params);
					}
				}
			}
		}

		activity.selectedPosition = position;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
