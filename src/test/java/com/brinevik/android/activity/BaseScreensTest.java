/*
 * Builds small activities and fragments on the library's base classes and records what their hooks
 * see in the shared calls list. Screen shows YTBaseActivity running initViews, initData and
 * initListeners in that order after the layout is set. It also shows the activity dropping a
 * second startActivity that comes too soon after the first. Host and Page show YTFragmentActivity
 * placing a fragment in its container, passing key presses to it, stacking a new fragment and
 * popping it again on back.
 */
package com.brinevik.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.brinevik.android.fragment.BaseFragment;
import com.brinevik.basic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Small screens and fragments play the app's parts on the library's base classes. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    /**
     * The list is static so hooks in the nested classes can write to it. It outlives each test, so
     * every test clears it before building anything.
     */
    static final List<String> calls = new ArrayList<String>();

    public static class Screen extends YTBaseActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.calendar_main;
        }

        @Override
        protected void initViews() {
            // Records whether the layout from getLayoutId was already set when initViews runs.
            calls.add("views:" + (findViewById(R.id.Top_Date) != null));
        }

        @Override
        protected void initData() {
            // Records whether loader already exists by the time initData runs.
            calls.add("data:" + (loader != null));
        }

        @Override
        protected void initListeners() {
            calls.add("listeners");
        }
    }

    public static class Host extends YTFragmentActivity {
        @Override
        protected void initViews() {
            replaceFragment(new Page(), false);
        }

        @Override
        protected void initData() {
        }
    }

    public static class Page extends BaseFragment {
        @Override
        public int getLayoutId() {
            return R.layout.dialog_gif;
        }

        @Override
        protected void initViews() {
            // Records under the simple class name, so Detail would log under its own name. true
            // means findView found a view from the dialog_gif layout.
            calls.add(getClass().getSimpleName() + ":" + (findView(R.id.content_img_wait) != null));
        }

        @Override
        public boolean handleKeyDown(int keyCode, KeyEvent event) {
            // Only the menu key counts as handled, and the host's onKeyDown hands key presses on
            // to this method.
            return keyCode == KeyEvent.KEYCODE_MENU;
        }
    }

    public static class Detail extends Page {
    }

    @Test
    public void baseActivityRunsHooksInOrderAndDropsADoubleStart() {
        calls.clear();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals("[views:true, data:true, listeners]", calls.toString());

        // the guard measures from 0: let the test clock stand where a device's clock does, past the first second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.startActivity(new Intent("first"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // Coming 100 ms after the first start, this one is dropped, so only the first intent is
        // recorded.
        screen.startActivity(new Intent("second"));
        assertEquals("first", shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void fragmentHostReplacesStacksAndPopsFragments() {
        calls.clear();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Idling runs the fragment transaction from initViews, so Page is in place and has built
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.findViewById(R.id.fragments_contain));
        assertEquals("[Page:true]", calls.toString());
        Page page = (Page) host.getSupportFragmentManager().findFragmentById(R.id.fragments_contain);
        // The host passes the key to the fragment in its container, which handles MENU.
        assertTrue(host.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

        assertTrue(page.startFragment(Detail.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Running pending transactions puts the replacement in place before the lookup.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragments_contain) instanceof Detail);

        host.onBackPressed();
        host.getSupportFragmentManager().executePendingTransactions();
        // Detail extends Page, so the exact class is compared to prove that Detail was popped.
        assertSame(Page.class, host.getSupportFragmentManager().findFragmentById(R.id.fragments_contain).getClass());
        host.onBackPressed();
        // With only Page left, a second back press does not finish the host.
        assertFalse(host.isFinishing());
    }
}
