/*
 * Shared helpers for the network tests. server() starts one MeapServer lazily on a free loopback
 * port over a temp directory and keeps it for the rest of the JVM. On every call, server() also
 * re-initialises the SDK for the current Robolectric application and points it at that server.
 * post() and await() turn the SDK's asynchronous client into blocking calls by running the main
 * looper. Tests call server() before any SDK traffic and reset() afterwards.
 */
package com.alritro.meap.core.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import meapserver.MeapServer;

import org.apache.http.Header;

import org.robolectric.RuntimeEnvironment;

/** Starts the MEAP server replacement once on loopback and points the SDK at it. */
public final class NetTestSupport {
    /**
     * Static, so one server and its state are shared by every test and test class in the JVM.
     * start(0) lets the system pick the port.
     */
    private static MeapServer server;

    private NetTestSupport() {}

    public static synchronized MeapServer server() throws Exception {
        if (server == null) {
            File dir = Files.createTempDirectory("meap-server").toFile();
            server = MeapServer.withSdkServices(dir).start(0);
        }
        // These steps repeat on every call because each test gets a new application. The SDK init
        // and the meta-data must be applied to that instance.
        Application app = RuntimeEnvironment.getApplication();
        NSMeapSdk.init(app);
        NSMeapSdk.HTTP_URL = server.url();
        // The sync host goes into the app's manifest meta-data as scheme, host and port, while
        // HTTP_URL takes the server's full url().
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("MEAP_SYNC_HOST", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Gives the SDK back its manifest gateway address. */
    public static void reset() {
        NSMeapSdk.HTTP_URL = null;
    }

    /** Posts the request and waits for its reply: the decoded response, or the exception of a failure. */
    public static Object post(Context ctx, NSMeapHttpRequest req) throws Exception {
        // Both callbacks store a non-null value, so either one ends the wait. A success with a
        // null response would leave the reference empty and make await fail with "timed out".
        AtomicReference<Object> result = new AtomicReference<>();
        new NSMeapHttpClient(ctx).post(req, new NSMeapDataBeanHttpResponseHandler(req, ctx) {
            @Override
            protected void onSuccess(int kind, Header[] headers, Object response) {
                result.set(response);
            }

            @Override
            public void onFailure(Exception e) {
                result.set(e);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper so that posted callbacks run, then sleeps 10 ms to let
        // worker threads go on. After the 20000 ms deadline, one last idle and check decide the
        // result.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
