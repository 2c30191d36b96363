/*
 * Checks the launch sequence that starts at the splash screen. A first launch registers the device
 * with the server, saves a flag and reaches the main screen exactly once. A later launch skips
 * registration and moves on after the first delay. Pressing back on the splash stops the delayed
 * navigation. When the server holds the app's own version, the version check offers nothing. Time
 * is moved forward with host.advance so the splash's delayed tasks run on demand.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import com.brirevia.mbank.R;
import com.alritro.meap.core.common.utils.SharedUtil;
import java.util.ArrayList;
import java.util.List;
import launcher.AppLauncher;
import meapserver.MeapServer.Device;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartJobTest extends AppServerTestBase {

    @Test
    public void firstLaunchRegistersInnerDeviceSavesFlagAndReachesMainOnce() {
        assertEquals(SplashActivity.class.getName(), host.launchIntent().getComponent().getClassName());
        host.run(host.launchIntent(), 0);
        AnimationDrawable splash = (AnimationDrawable) host.reached.get(0).findViewById(R.id.splash_image).getBackground();
        // The splash background is an animation of several frames that plays once.
        assertTrue(splash.getNumberOfFrames() > 1 && splash.isOneShot());
        // Registration has finished once the flag under splash_first_reg_key reads "true", waited
        // for up to 30 s.
        assertTrue(host.until(() -> "true".equals(SharedUtil.getString(host.app, "splash_first_reg_file", "splash_first_reg_key")), 30000));
        host.advance(6000); // the 2200 ms and 5000 ms navigation tasks come due
        List<Class<?>> screens = new ArrayList<>();
        for (Activity a : host.reached) screens.add(a.getClass());
        // Although two navigation tasks came due, the main screen was reached only once.
        assertEquals(List.of(SplashActivity.class, MainActivity.class), screens);
        assertTrue(host.reached.get(0).isFinishing());
        Device d = server.devices.values().iterator().next();
        // Exactly one device was registered, of type inner, and it is verified.
        assertEquals(1, server.devices.size());
        assertEquals("inner", d.regType);
        assertTrue(d.verified);
        assertTrue(host.errors.isEmpty());
    }

    @Test
    public void backOnTheSplashOpensNoMainScreenLater() {
        // Presetting the flag skips registration.
        SharedUtil.putString(host.app, "splash_first_reg_file", "splash_first_reg_key", "true");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, host.launchIntent()).setup();
        splash.get().onBackPressed();
        splash.destroy();
        host.advance(6000);
        // After back and destroy, neither delayed task opens a screen.
        assertTrue(host.reached.isEmpty());
    }

    @Test
    public void laterLaunchSkipsRegistrationAndMovesOnAfterTheFirstDelay() {
        SharedUtil.putString(host.app, "splash_first_reg_file", "splash_first_reg_key", "true");
        host.run(host.launchIntent(), 0);
        // At 2100 ms only the splash is up; the 2200 ms task has not run yet.
        host.advance(2100);
        assertEquals(1, host.reached.size());
        host.advance(200);
        assertEquals(MainActivity.class, host.reached.get(1).getClass());
        // By 5300 ms the 5000 ms task has also come due, yet no third screen appears.
        host.advance(3000);
        assertEquals(2, host.reached.size());
        // With the flag already set, no device is registered.
        assertTrue(server.devices.isEmpty());
    }

    @Test
    public void theStartsServerHoldsTheAppsOwnVersionSoTheCheckFindsNoNewerOne() throws Exception {
        AppLauncher.holdAppVersion(server);
        MainActivity main = startMain();
        assertTrue(host.until(() -> main.pendingText != null, 20000)); // the server's version answer arrived
        assertEquals(0, main.updateType);
        // An updateType of 0 and no toast mean no update was offered.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
