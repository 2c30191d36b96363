/*
 * Base for the home tests. Before each test it starts a MeapServer in a temp directory on a free
 * port, points the SDK URLs and AppConfig at it, and resets the static state the app keeps between
 * tests; after each test it stops the server. launch() creates the AppHost and must run before any
 * helper that uses host, such as await, act or opened. The helpers find the live MainActivity and
 * its current fragment, run or wait for the host's asynchronous work, and look up the screens and
 * grid tiles the app has reached.
 */
package com.brirevia.mbank.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import com.alritro.meap.core.NSMeapSdk;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.activity.MainActivity;
import com.brirevia.mbank.adapter.ViewPagerAdapter;
import com.brirevia.mbank.common.FilePaths;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.MenuInfo;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.utils.SharedPrefs;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import launcher.AppHost;
import meapserver.AppServices;
import meapserver.HomeServices;
import meapserver.MeapServer;
import meapserver.UserServices;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app from its launcher against the server replacement on loopback, as a user reaches the tabs. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
    MeapServer server;
    AppServices app;
    HomeServices home;
    AppHost host;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port; the tests read it back through port() and
        // url().
        server = MeapServer.withSdkServices(Files.createTempDirectory("home").toFile()).start(0);
        app = AppServices.of(server);
        home = HomeServices.of(server);
        NSMeapSdk.HTTP_URL = server.url();
        NSMeapSdk.HTTPS_URL = server.url();
        // Tests build expected URLs, such as the banner image paths, from this loopback address.
        AppConfig.localServer = "http://127.0.0.1:" + server.port();
        AppConfig.isDebug = false;
        AppConfig.useHttps = false;
        // Statics outlive a test in the same JVM. A null userInfo starts each test logged out, and
        // resetting refreshed means an await on it only sees this test's load.
        LoginActivity.userInfo = null;
        HomePage.refreshed = false;
        // the app keeps its preferences in a static: point it at this run's (empty) ones, as a fresh start would
        Field prefs = SharedPrefs.class.getDeclaredField("preferences");
        prefs.setAccessible(true);
        // Mode 0 is Context.MODE_PRIVATE; "SP_NAME_INFO" is the preferences file the app reads
        // through SharedPrefs.
        prefs.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("SP_NAME_INFO", 0));
        // Expected page URLs are this web base followed by a menu's funcPath.
        TempStore.setValue(FilePaths.allDataUri);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Map<String, Object> menu(String id, String name, String path, String isLogin, String isMenu) {
        // LinkedHashMap keeps the fields in insertion order, so the menu's JSON comes out in a
        // fixed order; isShow is a Boolean while the other values are strings.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("moduleID", id);
        m.put("moduleName", name);
        m.put("isLogin", isLogin);
        m.put("funcPath", path);
        m.put("isMenu", isMenu);
        m.put("picPath", "main_ment_01");
        m.put("isShow", true);
        return m;
    }

    /** A user the server holds, logged in on the app. */
    UserServices.User logIn() {
        UserServices.User u = UserServices.of(server).addUser("zhang", "13800000001", "", "pass1234", "1");
        UserInfoVo vo = new UserInfoVo();
        vo.setUserId(u.userId);
        vo.setUserName(u.userName);
        vo.setMobile(u.mobile);
        vo.setLogin(true);
        // Setting the static directly makes the app see a logged-in user without going through the
        // login screen.
        LoginActivity.userInfo = vo;
        return u;
    }

    /** Launcher to the main screen with its home tab built. */
    MainActivity launch() {
        host = new AppHost(null);
        host.run(host.launchIntent(), 0);
        // Waits until MainActivity is on top and the home fragment's view exists, because view()
        // reads from that view.
        await(() -> host.top() instanceof MainActivity && page() instanceof HomePage && page().getView() != null);
        return main();
    }

    MainActivity main() {
        // Returns the first MainActivity in reached that is not finishing, or null if there is
        // none.
        for (Activity a : host.reached) if (a instanceof MainActivity && !a.isFinishing()) return (MainActivity) a;
        return null;
    }

    Fragment page() {
        MainActivity m = main();
        // Null until a MainActivity exists; otherwise whatever fragment currently fills the
        // container.
        return m == null ? null : m.getSupportFragmentManager().findFragmentById(R.id.fragments_contain);
    }

    <T extends View> T view(int id) {
        // Throws if the current fragment has no view yet, so callers wait for getView() first.
        return page().getView().findViewById(id);
    }

    void await(BooleanSupplier c) {
        // Fails the test with "timed out" if the condition is not true within 30000 ms.
        assertTrue("timed out", host.until(c, 30000));
    }

    void act(Runnable r) {
        host.act(r);
        // The extra 100 ms run lets work posted by the action finish before the test asserts.
        host.run(null, 100);
    }

    void click(View v) {
        act(v::performClick);
    }

    void tab(int id) {
        click(main().findViewById(id));
    }

    /** The newest screen of this class the app opened, or null. */
    <T> T screen(Class<T> c) {
        // Searches from the newest entry backwards, so a screen opened more than once gives its
        // latest instance.
        for (int k = host.reached.size() - 1; k >= 0; k--)
            if (c.isInstance(host.reached.get(k))) return c.cast(host.reached.get(k));
        return null;
    }

    Intent opened(Class<? extends Activity> c) {
        Activity a = screen(c);
        return a == null ? null : a.getIntent();
    }

    /** The menus a paged grid (ViewPager of GridViews) shows on one page. */
    static GridView grid(ViewPager pager, int page) {
        // Casts the page view to GridView, because the menu pager's adapter holds one grid per
        // page.
        return (GridView) ((ViewPagerAdapter) pager.getAdapter()).pageViews.get(page);
    }

    static String name(ViewPager pager, int page, int position) {
        return ((MenuInfo) grid(pager, page).getAdapter().getItem(position)).getModuleName();
    }

    void tapMenu(ViewPager pager, int page, int position) {
        // Shows the page first, then clicks the child view at that position, passing position as
        // both position and id.
        host.act(() -> pager.setCurrentItem(page, false));
        GridView g = grid(pager, page);
        host.act(() -> g.performItemClick(g.getChildAt(position), position, position));
        host.run(null, 100);
    }
}
