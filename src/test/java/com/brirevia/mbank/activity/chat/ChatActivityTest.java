/*
 * Drives a ChatActivity opened with a friendName extra through one scenario: sending text, the
 * emoji panel and its delete key, the more panel, hold-to-talk recording with cancel, and the
 * settings link. The emoji list is loaded into the ExpressionParser singleton first, because the
 * test reads the panel's pages from that same instance. Each step checks visible state, the
 * message list's adapter, toasts or the next started intent.
 */
package com.brirevia.mbank.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.common.TempStore;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat as the friends list opens it (extra friendName), after the main screen has loaded the emoji list. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void sentTextShowsOnTheSendersSideEmojiPanelPagesAndDeletesVoiceShowsVolumeMoreButtonsAnswer() {
		// Must run before the activity is built, so the panel has emoji to show.
		ExpressionParser.getInstance().loadEmojis(RuntimeEnvironment.getApplication());
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friendName", "王芳"))
				.setup().visible().get();
		EditText input = (EditText) a.findViewById(R.id.input_field);
		ListView list = (ListView) a.findViewById(R.id.message_list);
		// Sending one message must add exactly one row after this count.
		int before = list.getAdapter().getCount();

		input.setText("你好");
		a.findViewById(R.id.send_btn).performClick();
		int last = list.getAdapter().getCount() - 1;
		assertEquals(before + 1, last + 1);
		assertEquals("", input.getText().toString());
		View row = list.getAdapter().getView(last, null, list);
		assertEquals("你好", ((TextView) row.findViewById(R.id.chat_msg_text)).getText().toString());
		assertEquals(0, list.getAdapter().getItemViewType(last)); // the sender's (right) row

		// emoji panel: one page of 20 emoji and a delete key; the key takes a whole emoji back, then one character
		a.findViewById(R.id.emoji_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.emoji_panel).getVisibility());
		List<List<EmojiItem>> pages = ExpressionParser.getInstance().pages;
		assertEquals(1, pages.size());
		// 21 tiles: positions 0 to 19 are emoji and 20 is the delete key, which is why the delete
		// clicks below use 20.
		assertEquals(21, pages.get(0).size());
		input.setText("a");
		input.setSelection(1);
		// Called directly with position 0. The first emoji's code is inserted at the cursor, after
		// "a".
		a.onItemClick(null, null, 0, 0);
		assertEquals("a" + pages.get(0).get(0).getCode(), input.getText().toString());
		input.setSelection(input.length());
		// With the cursor at the end, one delete removes the whole emoji code, leaving "a".
		a.onItemClick(null, null, 20, 20);
		assertEquals("a", input.getText().toString());
		input.setText("a]"); // a "]" with no "[" before it goes as one character
		input.setSelection(2);
		// The cursor after "]" removes only that character.
		a.onItemClick(null, null, 20, 20);
		assertEquals("a", input.getText().toString());
		input.setSelection(1);
		// The cursor at 1 removes the single "a", leaving the field empty.
		a.onItemClick(null, null, 20, 20);
		assertEquals("", input.getText().toString());

		// the more panel's buttons (send key with no text)
		a.findViewById(R.id.send_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.llyt_more).getVisibility());
		a.findViewById(R.id.llyt_red_packet).performClick();
		assertEquals("红包", ShadowToast.getTextOfLatestToast());

		// hold to talk: the volume view shows while recording, a slide up cancels
		a.findViewById(R.id.voice_btn).performClick();
		View talk = a.findViewById(R.id.voice_speak_btn);
		assertEquals(View.VISIBLE, talk.getVisibility());
		// All three events share downTime t and form one gesture. The finger goes down at y=100
		// and moves to y=40, 60 pixels up, which the test expects to show the cancel popup.
		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 100, 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_voice_popup).getVisibility());
		// Letting 350 ms pass lets the recording view update its volume image, which is expected
		// to be the first level.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		ImageView volume = (ImageView) a.findViewById(R.id.iv_voice_popup_icon);
		assertEquals(R.drawable.chat_voice_volume1, shadowOf(volume.getDrawable()).getCreatedFromResId());
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 5, 40, 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_voice_cancel_popup).getVisibility());
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 5, 40, 0));
		assertEquals(View.GONE, a.findViewById(R.id.rl_voice_popup).getVisibility());
		// After a cancel, releasing the button must not bring up the playback toast.
		assertTrue(!"正在播放".equals(ShadowToast.getTextOfLatestToast()));

		// "设置" opens the settings page under the web base
		TempStore.setValue("http://127.0.0.1:1/www/");
		a.findViewById(R.id.title).findViewById(R.id.txtRight).performClick();
		// The settings URL is the web base followed by "page/mzone/fields/modi.html".
		assertEquals("http://127.0.0.1:1/www/page/mzone/fields/modi.html", shadowOf(a).getNextStartedActivity().getStringExtra("loadUrl"));
	}
}
