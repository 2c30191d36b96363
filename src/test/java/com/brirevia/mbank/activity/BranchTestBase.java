package com.brirevia.mbank.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.alritro.meap.core.NSMeapSdk;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.utils.LocationHelper;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import launcher.AppHost;
import meapserver.BranchServices;
import meapserver.MeapServer;
import meapserver.UserServices;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Runs the app from its launcher against the server replacement on loopback, the device placed by the location service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public abstract class BranchTestBase {
    MeapServer server;
    BranchServices branches;
    AppHost host;

    @Before
    public void startServer() throws Exception {
        server = MeapServer.withSdkServices(Files.createTempDirectory("branch").toFile()).start(0);
        branches = BranchServices.of(server);
        NSMeapSdk.HTTP_URL = server.url();
        NSMeapSdk.HTTPS_URL = server.url();
        AppConfig.localServer = "http://127.0.0.1:" + server.port();
        AppConfig.isDebug = false;
        AppConfig.useHttps = false;
        LoginActivity.userInfo = null;
        host = new AppHost(null);
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the helper is a singleton: one an earlier test's app started would skip this app's start
        LocationHelper.getInstance().stop();
        LocationHelper.getInstance().start(host.app);
    }

    @After
    public void stopServer() {
        Thread.setDefaultUncaughtExceptionHandler(null); // the app's crash handler would end the JVM for a late image load
        server.stop();
    }

    /** The device's position as Android's location service reports it. */
    void placeDevice(double lat, double lng) {
        LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        host.act(() -> shadowOf(lm).simulateLocation(l));
    }

    /** A user the server holds, logged in on the app. */
    UserServices.User logIn() {
        UserServices.User u = UserServices.of(server).addUser("zhang", "13800000001", "", "pass1234", "1");
        UserInfoVo vo = new UserInfoVo();
        vo.setUserId(u.userId);
        vo.setUserName(u.userName);
        vo.setMobile(u.mobile);
        vo.setLogin(true);
        LoginActivity.userInfo = vo;
        return u;
    }

    MainActivity launch() {
        host.run(host.launchIntent(), 0);
        await(() -> host.top() instanceof MainActivity);
        host.run(null, 300);
        return (MainActivity) host.top();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T await(Class<T> c) {
        await(() -> c.isInstance(host.top()));
        return (T) host.top();
    }

    void await(BooleanSupplier c) {
        assertTrue("timed out", host.until(c, 20000));
    }

    void click(View v) {
        host.act(v::performClick);
        host.run(null, 100);
    }

    /** Scrolls a list to its end (1) or start (-1), as a user flings it. */
    void scroll(ListView l, int direction) {
        for (int k = 0; k < 10; k++) host.act(() -> l.scrollListBy(direction * l.getHeight()));
    }

    /** Drags a view by dy pixels (down > 0) and lets go. */
    void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : v.getHeight() - 10;
        host.act(() -> {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            for (int k = 1; k <= 5; k++)
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, 10, y + dy * k / 5, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y + dy, 0));
        });
        host.run(null, 100);
    }

    /** The texts of each data row of a list (headers left out). */
    static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount() - list.getFooterViewsCount(); p++)
            out.add(AppHost.texts(list.getAdapter().getView(p, null, list)));
        return out;
    }

    static List<String> texts(View v) { return AppHost.texts(v); }
}
