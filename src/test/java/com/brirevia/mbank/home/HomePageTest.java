/*
 * Exercises the home tab of MainActivity against the server set up by HomeTestBase: banner ads,
 * the paged menu grid, the once-per-process menu fetch, the notice strip, product pictures and the
 * favourite chooser. Each test seeds server data or the favourite-menu preference, launches, waits
 * with await for the asynchronous loads, then taps through the host and checks which activity or
 * outside intent was started. The assertions expect eight tiles per grid page, with the "添加" add
 * tile after the last menu.
 */
package com.brirevia.mbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.BankInformationActivity;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.adapter.ViewPagerAdapter;
import com.brirevia.mbank.common.FilePaths;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brinevik.android.view.viewflow.ViewFlow;
import java.io.ByteArrayOutputStream;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends HomeTestBase {

    /**
     * Real PNG bytes from a 4x2 bitmap, so a published ad has an image the app can decode.
     */
    private static byte[] png() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }

    /**
     * Sends a raw down and up, 50 ms apart at (5,5), inside one host.act, then lets the host run
     * 100 ms so the tap's effects settle.
     */
    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        host.act(() -> {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        });
        host.run(null, 100);
    }

    private void tapMenu(int page, int position) {
        tapMenu(view(R.id.vp_menu), page, position);
    }

    /**
     * One view per grid page; its size is the page count.
     */
    private List<View> pages() {
        return ((ViewPagerAdapter) ((ViewPager) view(R.id.vp_menu)).getAdapter()).pageViews;
    }

    private String name(int page, int position) {
        return name(view(R.id.vp_menu), page, position);
    }

    /** Server menus: 7 home menus (the fourth needs login, the sixth is "coming soon"), then the ones to add. */
    private void serveMenus(String... extra) {
        // Index 3 is the only login-gated menu (isLogin "1"), and index 5 gets the path that the
        // home page answers with a toast. Extra menus have isMenu "0", so they stay off the home
        // grid and appear in the favourite chooser.
        for (int i = 0; i < 7; i++)
            app.menus.add(menu("m" + i, "菜单" + i, i == 5 ? "page/mbank/wukaquxian/wukaquxian.html" : "page/m" + i + ".html",
                    i == 3 ? "1" : "0", "1"));
        for (String id : extra) app.menus.add(menu(id, "加" + id, "page/" + id + ".html", "0", "0"));
    }

    @Test
    public void bannerShowsTheServersAdsAndATapOpensTheAdShown() throws Exception {
        app.publishAd("mobileAdv", "a1", png(), "http://127.0.0.1/ad/one");
        app.publishAd("mobileAdv", "a2", png(), "http://127.0.0.1/ad/two");
        launch();
        HomePage home = (HomePage) page();
        await(() -> home.bannerList != null && home.bannerList.size() == 2);
        // Image URLs are built as localServer + "/files/fileServer/ads/<id>.png"; index 1 is the
        // second ad published, a2.
        assertEquals(AppConfig.localServer + "/files/fileServer/ads/a2.png", home.bannerImages[1]);
        assertEquals(View.VISIBLE, view(R.id.indic_banner).getVisibility());
        ViewFlow flow = view(R.id.flow_banner);
        // With two banners, the odd position 3001 is expected to show the second ad (3001 mod 2 =
        // 1), so the tap should open that ad's link.
        host.act(() -> flow.setSelection(3001));
        tap(flow);
        // host.outside holds intents sent outside the app; the newest one is the browser view of
        // the ad.
        Intent out = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://127.0.0.1/ad/two", out.getDataString());
    }

    @Test
    public void menuGridOpensPagesAsksForLoginAndToastsComingSoon() {
        serveMenus("x1", "x2");
        launch();
        await(() -> HomePage.refreshed);
        assertEquals("菜单0", name(0, 0));
        // Seven home menus fill positions 0 to 6, so the add tile takes position 7.
        assertEquals("添加", name(0, 7));
        tapMenu(0, 1);
        assertEquals(TempStore.getValue() + "page/m1.html", opened(CordovaWebActivity.class).getStringExtra("loadUrl"));
        tapMenu(0, 3);
        // A login-gated menu sends the user to login with loginSuccAct "gotoWeb" and keeps the
        // target URL in FilePaths.tempPath, to open after login.
        Intent login = opened(LoginActivity.class);
        assertEquals("gotoWeb", login.getStringExtra("loginSuccAct"));
        assertEquals(TempStore.getValue() + "page/m3.html", FilePaths.tempPath);
        tapMenu(0, 5);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonMenusAreFetchedOncePerProcess() {
        serveMenus();
        launch();
        await(() -> HomePage.refreshed);
        String saved = SharedPrefs.getString(AppConfig.favorMenuKey);
        assertTrue(saved.contains("\"moduleID\":\"m6\""));
        // Empties the server's menus. If the tab switch fetched again, the saved favourites would
        // change and the check below would fail.
        app.menus.clear();
        tab(R.id.tab_finance);
        tab(R.id.tab_home);
        host.run(null, 1000);
        assertEquals(saved, SharedPrefs.getString(AppConfig.favorMenuKey));
        assertEquals("菜单6", name(0, 6));
    }

    @Test
    public void noticeStripShowsHidesAndOpensBankInformation() {
        launch();
        // The right button shows the notice text and the left button, and the left button hides
        // both again.
        click(view(R.id.btn_right));
        assertEquals(View.VISIBLE, view(R.id.title_txt).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_left).getVisibility());
        click(view(R.id.btn_left));
        assertEquals(View.GONE, view(R.id.title_txt).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_left).getVisibility());
        click(view(R.id.btn_right));
        click(view(R.id.title_txt));
        assertNotNull(opened(BankInformationActivity.class));
    }

    @Test
    public void productPicturesOpenTheirPages() {
        launch();
        click(view(R.id.home_top_pic));
        assertEquals(TempStore.getValue() + "page/mbank/licai/prodList.html",
                opened(CordovaWebActivity.class).getStringExtra("loadUrl"));
        click(view(R.id.home_bottom_pic));
        assertEquals(TempStore.getValue() + "page/mbank/daikuanfw/dkchanpin/prodList.html",
                opened(CordovaWebActivity.class).getStringExtra("loadUrl"));
    }

    @Test
    public void favouriteChosenInTheListJoinsTheHomeGrid() {
        serveMenus("x1", "x2");
        launch();
        await(() -> HomePage.refreshed);
        tapMenu(0, 7);
        // The add tile swaps the fragment; the test waits until the chooser's view exists before
        // it reads its list.
        await(() -> page() instanceof FavorMenuFragment && page().getView() != null);
        ListView list = view(R.id.lvCanAddMenu);
        // Only the two extra menus (isMenu "0") can be added.
        assertEquals(2, list.getCount());
        // Gives the list time to lay out its rows before getChildAt is used.
        host.run(null, 200);
        click(list.getChildAt(1).findViewById(R.id.item_check_box));
        // A chosen menu is saved as a boolean preference keyed by its moduleID.
        assertTrue(SharedPrefs.getBoolean("x2"));
        host.act(() -> main().onBackPressed());
        await(() -> page() instanceof HomePage && page().getView() != null);
        // Seven menus plus x2 fill page 0, which pushes the add tile to page 1 and makes two
        // indicator dots.
        assertEquals("加x2", name(0, 7));
        assertEquals("添加", name(1, 0));
        assertEquals(2, ((android.view.ViewGroup) view(R.id.lly_container)).getChildCount());
    }

    @Test
    public void menuRulesFilterPageAndSelectDots() {
        launch();
        HomePage home = (HomePage) page();
        // fewer than seven home menus: the seven defaults, then the flagged ones; an entry without isMenu is kept out
        SharedPrefs.putString(AppConfig.favorMenuKey, "[{\"moduleID\":\"a\",\"moduleName\":\"A\",\"isMenu\":\"1\",\"funcPath\":\"p\"},"
                + "{\"moduleID\":\"b\",\"moduleName\":\"B\",\"funcPath\":\"q\"}]");
        SharedPrefs.putBoolean("b", true);
        // loadMenus reads the favourite-menu preference again when it runs.
        host.act(home::loadMenus);
        assertEquals("转账", name(0, 0));
        assertEquals("B", name(0, 7));
        assertEquals("添加", name(1, 0));
        // Seven defaults plus B make eight tiles on page 0, so the add tile sits alone on page 1.
        assertEquals(2, pages().size());
        // the second page's first tile is the add tile: a tap there on that page opens the chooser
        ViewPager pager = view(R.id.vp_menu);
        host.act(() -> pager.setCurrentItem(1, false));
        // One indicator dot per page; after the move to page 1, only the second dot is selected.
        View[] dots = {((android.view.ViewGroup) view(R.id.lly_container)).getChildAt(0),
                ((android.view.ViewGroup) view(R.id.lly_container)).getChildAt(1)};
        assertFalse(dots[0].isSelected());
        assertTrue(dots[1].isSelected());
        tapMenu(1, 0);
        await(() -> page() instanceof FavorMenuFragment);
    }

    /** A menu rebuild shows the first page again, and a tap there opens that page's tile. */
    @Test
    public void tapAfterMenusShrankOpensTheFirstPagesTile() {
        launch();
        HomePage home = (HomePage) page();
        StringBuilder json = new StringBuilder("[");
        // 17 menus plus the add tile make 18 tiles, or three pages of eight, so page index 2
        // exists.
        for (int i = 0; i < 17; i++)
            json.append(i > 0 ? "," : "").append("{\"moduleID\":\"m" + i + "\",\"isMenu\":\"1\",\"funcPath\":\"p" + i + "\"}");
        SharedPrefs.putString(AppConfig.favorMenuKey, json + "]");
        host.act(home::loadMenus);
        ViewPager pager = view(R.id.vp_menu);
        host.act(() -> pager.setCurrentItem(2, false));
        // Cuts the JSON before the m7 entry, leaving m0 to m6: seven menus plus the add tile fill
        // exactly one page.
        SharedPrefs.putString(AppConfig.favorMenuKey, json.substring(0, json.indexOf(",{\"moduleID\":\"m7\"")) + "]");
        host.act(home::loadMenus);
        assertEquals(1, pages().size());
        tapMenu(0, 0);
        // The loadUrl is the web base followed by the tile's funcPath "p0".
        assertEquals(TempStore.getValue() + "p0", opened(CordovaWebActivity.class).getStringExtra("loadUrl"));
    }
}
