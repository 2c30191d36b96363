package com.brirevia.mbank.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.CameraActivity;
import com.brirevia.mbank.activity.chat.ExpressionParser;
import com.brirevia.mbank.activity.chat.sortlistview.FriendsListChioceActivity;
import com.brirevia.mbank.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The pickers a web page opens through NativePlugin, each handing its result to the page's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PagePickersTest {

	/** The phone's contacts (name, number), as the contacts provider serves them. */
	public static final class Contacts extends ContentProvider {
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				c.addRow(new Object[] {rows.get(i)[0], rows.get(i)[1], 0L, (long) i + 1});
			}
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private Activity page;
	private WebView web;
	private NativePlugin plugin;

	@Before
	public void openPage() {
		page = Robolectric.buildActivity(Activity.class).setup().get();
		web = new WebView(page);
		page.setContentView(web);
		plugin = new NativePlugin(page, web);
	}

	private String pageGot() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web).getLastLoadedUrl();
	}

	private static void tick(FriendsListChioceActivity a, ListView list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		assertTrue(row instanceof LinearLayout);
		list.performItemClick(row, pos, pos);
	}

	@Test
	public void friendsAndPhoneContactsAreCheckedOnTwoTabsAndHandedToThePageAsJson() throws Exception {
		Contacts.rows.clear();
		Contacts.rows.add(new String[] {"赵敏", "13900000001"});
		Contacts.rows.add(new String[] {"Alice", "13900000002"});
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

		plugin.selectFriends("{flags:'12',callback:'app.onPick',radio:false}");
		Intent i = shadowOf(page).getNextStartedActivity();
		FriendsListChioceActivity a = Robolectric.buildActivity(FriendsListChioceActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.chioce_list_view);
		for (long end = System.currentTimeMillis() + 10000; list.getVisibility() != View.VISIBLE; Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// friends tab: two friends checked
		tick(a, list, 0);
		tick(a, list, 1);
		assertTrue(((android.widget.TextView) a.findViewById(R.id.chioce_count)).getText().toString().contains("2"));
		// contacts tab (starts afresh): the provider's contacts, sorted A before Z
		a.findViewById(R.id.radioSecond).performClick();
		assertEquals(2, list.getAdapter().getCount());
		tick(a, list, 1);
		a.findViewById(R.id.chioce_finish).performClick();
		String js = pageGot();
		assertTrue(js, js.startsWith("javascript:app.onPick('{\"friendList\":[{"));
		assertTrue(js, js.contains("\"friendAlias\":\"赵敏\"") && js.contains("13900000001"));
		assertTrue(js, !js.contains("Alice"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void emojiDialogPagesDotsAndHandsTheTextBack() {
		ExpressionParser.getInstance().loadEmojis(RuntimeEnvironment.getApplication()); // as the main screen does
		plugin.showExpPicker("{id:'7',text:'hi',callback:'onEmoji'}");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		EditText input = (EditText) d.findViewById(R.id.input_field);
		assertEquals("hi", input.getText().toString());
		LinearLayout dots = (LinearLayout) d.findViewById(R.id.ll_dot_container);
		assertEquals(3, dots.getChildCount()); // one page between two blank ends
		assertEquals(View.GONE, dots.getChildAt(0).getVisibility());
		assertEquals(R.drawable.point_white, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		ViewPager pager = (ViewPager) d.findViewById(R.id.emoji_pager);
		d.findViewById(R.id.emoji_btn).performClick(); // the panel opens on the emoji key
		assertEquals(View.VISIBLE, d.findViewById(R.id.emoji_panel).getVisibility());
		View decor = d.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		decor.layout(0, 0, 480, decor.getMeasuredHeight());
		assertEquals(1, pager.getCurrentItem());
		GridView grid = null;
		for (int k = 0; k < pager.getChildCount(); k++) {
			if (pager.getChildAt(k) instanceof GridView) grid = (GridView) pager.getChildAt(k);
		}
		input.setSelection(2);
		grid.performItemClick(null, 1, 1);
		String code = ExpressionParser.getInstance().pages.get(0).get(1).getCode();
		assertEquals("hi" + code, input.getText().toString());
		input.setSelection(input.length());
		grid.performItemClick(null, 20, 20); // delete key takes the emoji back
		grid.performItemClick(null, 1, 1);
		d.findViewById(R.id.send_btn).performClick();
		assertEquals("javascript:onEmoji('7','hi" + code + "')", pageGot());
	}

	@Test
	public void photoFromTheAlbumOrTheCameraGoesToTheCallbackNamedByCalback() {
		plugin.selectPhoto("onPhoto");
		Intent i = shadowOf(page).getNextStartedActivity();
		assertEquals("onPhoto", i.getStringExtra("calback"));

		CameraActivity album = Robolectric.buildActivity(CameraActivity.class, i).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri photo = Uri.parse("content://media/external/images/media/5");
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals("javascript:onPhoto('" + photo + "')", pageGot());
		assertTrue(album.isFinishing());

		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, i).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
		assertEquals("javascript:onPhoto('" + out.getPath() + "')", pageGot());
		assertEquals(Environment.getExternalStorageDirectory(), new File(out.getPath()).getParentFile());
	}

	@Test
	public void albumPhotoWhoseNameHasAQuoteReachesTheCallbackWhole() {
		plugin.selectPhoto("onPhoto");
		CameraActivity album = Robolectric.buildActivity(CameraActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/Tom's.jpg")));
		assertEquals("javascript:onPhoto('content://media/external/images/media/Tom\\u0027s.jpg')", pageGot());
	}
}
