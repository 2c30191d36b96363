/*
 * Base for tests that run the app inside the launcher's AppHost against a MeapServer on a free
 * loopback port. startServer saves the SDK's HTTP and HTTPS URLs and the local server address,
 * points all three at the server, and clears the logged-in user. stopServer stops the server and
 * puts the saved values back, so the static settings do not carry over into the next test. The
 * remaining helpers find the latest alert dialog and its labelled buttons.
 */
package com.brirevia.mbank.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import com.alritro.meap.core.NSMeapSdk;
import com.brirevia.mbank.config.AppConfig;
import launcher.AppHost;
import meapserver.AppServices;
import meapserver.MeapServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app against the server replacement on a free loopback port, in the launcher's host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MeapServer server;
    AppServices data;
    AppHost host;
    private String httpUrl, httpsUrl, localServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and the server's files live in a temporary folder that the
        // rule deletes after each test.
        server = MeapServer.withSdkServices(tmp.newFolder("server")).start(0);
        data = AppServices.of(server);
        httpUrl = NSMeapSdk.HTTP_URL;
        httpsUrl = NSMeapSdk.HTTPS_URL;
        localServer = AppConfig.localServer;
        NSMeapSdk.HTTP_URL = NSMeapSdk.HTTPS_URL = server.url();
        AppConfig.localServer = "http://127.0.0.1:" + server.port();
        LoginActivity.userInfo = null;
        host = new AppHost(null);
    }

    @After
    public void stopServer() {
        server.stop();
        NSMeapSdk.HTTP_URL = httpUrl;
        NSMeapSdk.HTTPS_URL = httpsUrl;
        AppConfig.localServer = localServer;
    }

    MainActivity startMain() {
        host.start(new Intent(host.app, MainActivity.class));
        // The last Activity the host recorded as reached is taken to be MainActivity.
        return (MainActivity) host.reached.get(host.reached.size() - 1);
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    boolean alertShowing() {
        return alert() != null && alert().isShowing();
    }

    static String message(AlertDialog d) {
        // String.valueOf turns a missing message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** The dialog's button with this label, or null when it shows none. */
    static android.widget.Button button(AlertDialog d, String label) {
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            android.widget.Button b = d.getButton(which);
            // Only a visible button whose text equals the label matches. The slots are tried in
            // the order positive, negative, neutral, and the first match wins.
            if (b != null && b.getVisibility() == View.VISIBLE && label.contentEquals(b.getText())) return b;
        }
        return null;
    }

    static boolean hasCancel(AlertDialog d) {
        return button(d, "取消") != null;
    }

    void confirm(AlertDialog d) {
        // This expects a visible 确定 button; without one, button returns null and the click throws.
        host.act(() -> button(d, "确定").performClick()).advance(10);
    }
}
