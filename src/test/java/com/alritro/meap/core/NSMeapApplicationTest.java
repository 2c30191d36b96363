/*
 * Runs NSMeapApplication under Robolectric as ShellApp, which registers one command and one screen
 * by key. It checks the SDK's identity and configuration values, command results, and switching
 * screens from command responses and list screens. Results arrive after doCommand or doActivity
 * returns, so the tests poll. Each poll sleeps 10 ms and idles the main looper, for at most 300
 * rounds or about 3 s, before the assertions run. The application installs its own default
 * uncaught-exception handler, so it is put back after every test.
 */
package com.alritro.meap.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.exception.NSMeapAppException;
import com.alritro.meap.core.mvc.command.NSMeapCommand;
import com.alritro.meap.core.mvc.common.NSMeapIResponseListener;
import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapResponse;
import com.alritro.meap.core.util.config.NSMeapIConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NSMeapApplicationTest.ShellApp.class)
public class NSMeapApplicationTest {

    /**
     * Captured when the test class is initialized, before any test runs, so restoreJvmHandler has
     * the JVM's handler to restore.
     */
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    public static class ShellApp extends NSMeapApplication {
        @Override
        protected void onAfterCreateApplication() {
            // Commands and screens are looked up by these keys. LoginCommand's response names
            // "home", which maps to HomeActivity.
            registerCommand("login", LoginCommand.class);
            registerActivity("home", HomeActivity.class);
        }
    }

    public static class LoginCommand extends NSMeapCommand {
        @Override
        protected void executeCommand() {
            NSMeapResponse response = new NSMeapResponse();
            // The response text is built from the request data: "Li" becomes "welcome Li", which
            // the first test checks.
            response.setData("welcome " + getRequest().getData());
            // This key tells the application which registered screen should receive and show this
            // response.
            response.setActivityKey("home");
            response.setTag(getRequest().getTag());
            setResponse(response);
        }
    }

    /**
     * A concrete NSMeapActivity that commands are started from. It is expected to be finishing
     * once the next screen starts.
     */
    public static class StartActivity extends NSMeapActivity {
    }

    public static class HomeActivity extends NSMeapActivity {
        Object shown;

        @Override
        public void processData(NSMeapResponse response) {
            // Keeps the data handed to this screen, so a test can tell which response reached it.
            shown = response.getData();
        }
    }

    /**
     * Exists only to give a concrete NSMeapListActivity for calling doActivity.
     */
    public static class MenuScreen extends NSMeapListActivity {
    }

    @After
    public void restoreJvmHandler() {
        // The application sets NSMeapAppException as the default handler, as the first test
        // asserts. Restoring it keeps that handler from outliving the test.
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
    }

    private static void await(List<?> list, int size) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s. Idling the main looper each round delivers
        // anything posted to it. On timeout it returns silently and leaves the next assertion to
        // fail.
        for (int i = 0; i < 300 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sdkIdentityConfigAndCommandsRunThroughTheApplication() throws Exception {
        ShellApp app = (ShellApp) RuntimeEnvironment.getApplication();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof NSMeapAppException);
        // Cleared first, so the assertion checks the value getHttpUrl produces now rather than one
        // left by an earlier test.
        NSMeapSdk.HTTP_URL = null;
        assertEquals("http://127.0.0.1:8080/service.jws", NSMeapSdk.getHttpUrl());
        assertEquals("mbank", NSMeapSdk.getApplicationName().getValue());
        assertFalse(NSMeapSdk.getDeviceId().getValue().isEmpty());
        assertEquals("服务器无响应", NSMeapSdk.getString("ERR_NO_RESPOND"));

        NSMeapIConfig props = app.getPropertiesConfig();
        // TIME_INTERVAL is present with 1000. A preference key that is missing falls back to the
        // default passed in, here 7.
        assertEquals(1000, props.getInt("TIME_INTERVAL", 0));
        assertEquals(7, app.getPreferenceConfig().getInt("missing", 7));
        // The pool must return a database with no setup done by the test.
        assertNotNull(app.getSQLiteDatabasePool().getSQLiteDatabase());

        final List<NSMeapResponse> results = new ArrayList<NSMeapResponse>();
        NSMeapRequest request = new NSMeapRequest(app);
        request.setData("Li");
        // The listener only collects successes. The other callbacks are empty.
        app.doCommand("login", request, new NSMeapIResponseListener() {
            public void onStart() {
            }

            public void onSuccess(NSMeapResponse response) {
                results.add(response);
            }

            public void onRuning(NSMeapResponse response) {
            }

            public void onFailure(NSMeapResponse response) {
            }

            public void onFinish() {
            }
        }, false, false);
        // Waits for the single success, which arrives after doCommand has returned.
        await(results, 1);
        assertEquals("welcome Li", results.get(0).getData());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        // Announces start to the application as a created screen. It is the screen the next
        // command switches away from and finishes.
        app.onActivityCreated(start);
        // This call passes no listener and true as the fourth argument. The response's "home" key
        // should start HomeActivity from start, and start should finish.
        app.doCommand("login", new NSMeapRequest(start), null, true, false);
        List<Intent> started = new ArrayList<Intent>();
        // Same 3 s poll, but each Intent is collected as it is seen, because
        // getNextStartedActivity removes it from the queue.
        for (int i = 0; i < 300 && started.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(start).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
        }
        assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aScreenOpenedByAnUnrecordedCommandShowsItsOwnResponse() throws Exception {
        ShellApp app = (ShellApp) RuntimeEnvironment.getApplication();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        app.onActivityCreated(start);
        // Li is sent with the fourth argument true and Wang with it false. Both are expected to
        // start a screen.
        for (String name : new String[] { "Li", "Wang" }) {
            NSMeapRequest request = new NSMeapRequest(start);
            request.setData(name);
            app.doCommand("login", request, null, name.equals("Li"), false);
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(start).getNextStartedActivity();
            }
            assertNotNull(next);
        }
        // A HomeActivity announced afterwards must receive Wang's response, the later one sent
        // with false, and not Li's.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        app.onActivityCreated(home);
        assertEquals("welcome Wang", home.shown);
    }

    @Test
    public void listScreenOpensTheActivityRegisteredUnderAStringResource() throws Exception {
        ShellApp app = (ShellApp) RuntimeEnvironment.getApplication();
        // Screens can also be keyed by a string resource id. app_name is just an existing resource
        // used as the key.
        app.registerActivity(com.brirevia.mbank.R.string.app_name, HomeActivity.class);
        MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).create().get();
        // doActivity should start the screen registered under that id and finish the menu, as
        // asserted after polling.
        menu.doActivity(com.brirevia.mbank.R.string.app_name);
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void olderUnpackedWebBundleIsDroppedNewerOneKept() throws Exception {
        ShellApp app = (ShellApp) RuntimeEnvironment.getApplication();
        File www = new File(FilePathUtil.getAppPath(app) + "/unZip/www");
        File version = new File(www, "config_hybrid_version.properties");
        NSMeapFileUtil.writeFile(version, "hybrid_version_code=1.5", "UTF-8");
        // onCreate is called again to repeat the startup check. With 1.5 the folder stays; after
        // rewriting it to 0.9, the whole www tree is deleted.
        app.onCreate();
        assertTrue(version.exists());
        NSMeapFileUtil.writeFile(version, "hybrid_version_code=0.9", "UTF-8");
        app.onCreate();
        assertFalse(www.exists());
    }
}
