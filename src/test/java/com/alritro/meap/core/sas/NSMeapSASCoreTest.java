/*
 * Checks that usage statistics reach the server while it is up, are kept in the local request
 * table while it is down, and are resent once statistics start again. The test runs a real local
 * server, points the SDK at it, and follows the server's recorded calls and the table's row count
 * through a launch, page usage, an offline pause and a restart.
 */
package com.alritro.meap.core.sas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.sas.core.NSMeapSASCore;
import com.alritro.meap.core.sas.db.entity.RequestEntity;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabasePool;
import com.alritro.meap.core.util.db.NSMeapSqLiteDataBasePoolFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import meapserver.Bean;
import meapserver.MeapServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSMeapSASCoreTest {

    private MeapServer server;

    /** What the server's statistics services kept: launch:appKey or operation:sessionId, in order. */
    private List<String> received() {
        List<String> out = new ArrayList<String>();
        for (Bean b : server.state.statistics)
            out.add(b.child("launchs") != null ? "launch:" + b.child("launchs").child("launch").str("appKey")
                    : "operation:" + b.child("operations").child("operation").str("sessionId"));
        return out;
    }

    /**
     * Borrows a database from the pool and hands it back after counting the stored request rows.
     */
    private static int stored() throws Exception {
        NSMeapSQLiteDatabasePool pool = NSMeapSqLiteDataBasePoolFactory.getInstance(RuntimeEnvironment.getApplication());
        NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
        int n = db.query(RequestEntity.class, null, null).size();
        pool.releaseSQLiteDatabase(db);
        return n;
    }

    /** Waits for the server to have the calls and the table the rows, then lets the replies arrive. */
    private void await(int size, int rows) throws Exception {
        // Polls up to 500 rounds of 10 ms until the server holds at least size calls and the table
        // exactly rows rows, idling the main looper each round so posted callbacks run.
        for (int i = 0; i < 500 && (received().size() < size || stored() != rows); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further second of idling lets late replies and their table updates land before the
        // assertions, even when the first loop ended early.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launchAndUsageArePostedAndKeptForResendWhileOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NSMeapSdk.init(app);
        File dir = new File(app.getCacheDir(), "server");
        server = MeapServer.withSdkServices(dir).start(0);
        int port = server.port();
        // The SDK posts statistics to this URL, so it is set before init and cleared at the end.
        NSMeapSdk.HTTP_URL = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        NSMeapSASCore.init(activity);
        await(1, 0);
        assertEquals("launch:" + app.getPackageName(), received().get(0));
        NSMeapSASCore.onResume(activity);
        NSMeapSASCore.onPageStart("home");
        NSMeapSASCore.onPageEnd("home");
        NSMeapSASCore.onPause(activity);
        await(2, 0);
        assertEquals("operation:" + NSMeapSASCore.getSid(), received().get(1));
        assertEquals(0, stored());

        // With the server down the second pause cannot be delivered, so await(2, 1) expects no new
        // call and one stored row.
        server.stop();
        NSMeapSASCore.onPause(activity);
        await(2, 1);
        assertEquals(1, stored());
        assertEquals(2, received().size());

        // Restarting on the same port keeps the URL valid; the new init sends a fresh launch and
        // resends the stored operation, giving four calls and an empty table.
        server.start(port);
        NSMeapSASCore.onDestory();
        NSMeapSASCore.init(activity);
        await(4, 0);
        server.stop();
        NSMeapSdk.HTTP_URL = null;
        assertEquals(0, stored());
        assertTrue(received().toString(), received().contains("operation:" + NSMeapSASCore.getSid()));
        assertEquals(2, received().stream().filter(s -> s.startsWith("launch:")).count());
        assertEquals(2, received().stream().filter(s -> s.startsWith("operation:")).count());
    }
}
