package com.brirevia.mbank.activity.chat.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.chat.ChatActivity;
import com.brirevia.mbank.common.TempStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app starts the friends list (C M12): it is started as its "checked" extra implies, on the friends tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

	private static List<String> shown(FriendsListActivity a) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < a.adapter.getCount(); i++) {
			SortModel m = (SortModel) a.adapter.getItem(i);
			names.add(m.getSortLetters() + m.getName());
		}
		return names;
	}

	@Test
	public void friendsSortByPinyinLetterIndexJumpsSearchFiltersAndAFriendOpensTheChat() throws Exception {
		FriendsListActivity a = Robolectric.buildActivity(FriendsListActivity.class,
				new Intent().putExtra("checked", false)).setup().visible().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.contacts_layout).getVisibility());
		List<String> names = shown(a);
		for (int i = 1; i < names.size(); i++) {
			// "#" (no letter) comes after Z
			assertTrue(names.get(i - 1) + " before " + names.get(i),
					names.get(i - 1).replace('#', '[').charAt(0) <= names.get(i).replace('#', '[').charAt(0));
		}
		String first = names.get(0).substring(1);
		// 张伟 sorts under Z, 王芳 under W
		assertTrue(names.contains("Z张伟") && names.contains("W王芳") && names.get(names.size() - 1).startsWith("#"));

		// the side bar: a touch on "W" selects the first W friend and shows the letter
		SideBar bar = (SideBar) a.findViewById(R.id.sidebar);
		float y = (22 + 0.5f) * bar.getHeight() / 27f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("W", ((android.widget.TextView) a.findViewById(R.id.overlay)).getText().toString());
		assertEquals(a.adapter.getPositionForSection('W'), a.contactListView.getSelectedItemPosition());
		assertEquals('W', ((SortModel) a.adapter.getItem(a.contactListView.getSelectedItemPosition())).getSortLetters().charAt(0));

		// search: by a part of the name, then by a pinyin start; nothing found shows the empty text
		ClearEditText search = (ClearEditText) a.findViewById(R.id.search_edit);
		search.setText("伟");
		assertTrue(shown(a).contains("Z张伟"));
		for (String s : shown(a)) assertTrue(s, s.contains("伟"));
		search.setText("wang");
		assertTrue(shown(a).contains("W王芳"));
		for (String s : shown(a)) assertTrue(s, s.startsWith("W王"));
		search.setText("qqqq");
		assertEquals(0, a.adapter.getCount());
		assertEquals(View.VISIBLE, a.emptyView.getVisibility());
		search.setText("");
		assertEquals(names.size(), a.adapter.getCount());

		// the swipe menu's two items
		a.onMenuItemClick(0, null, 0);
		assertEquals("修改备注", ShadowToast.getTextOfLatestToast());
		a.onMenuItemClick(0, null, 1);
		assertEquals("删除", ShadowToast.getTextOfLatestToast());

		// "添加" opens the add page under the web base
		TempStore.setValue("http://127.0.0.1:1/www/");
		a.findViewById(R.id.title_wrapper).findViewById(R.id.txtRight).performClick();
		assertEquals("http://127.0.0.1:1/www/page/mzone/fields/add.html", shadowOf(a).getNextStartedActivity().getStringExtra("loadUrl"));

		// a friend opens the chat with that friend (a second start within the double-tap guard would be dropped)
		Thread.sleep(1100);
		a.contactListView.performItemClick(null, 0, 0);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(first, chat.getStringExtra("friendName"));
	}
}
