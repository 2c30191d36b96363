/*
 * Checks that the queue service sends the request carried in its start intent through the test
 * gateway and reports the outcome by broadcast. It also checks that a request taken while no
 * network is active waits until a connectivity broadcast leads to a restart intent for the
 * service. Each test registers its handler on the shared fake server, and the gateway is reset
 * after every test.
 */
package com.alritro.meap.core.net.sync;

import static com.alritro.meap.core.net.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.net.NetTestSupport;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.net.sync.service.NSMeapSyncQueueService;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NSMeapSyncQueueServiceTest {

    /**
     * Walks the recorded broadcasts from newest to oldest, so an action broadcast several times
     * yields its latest intent; null means not sent yet, which the await conditions rely on.
     */
    private static Intent last(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    @Test
    public void aQueuedRequestIsSentAndReportedFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger transfers = new AtomicInteger();
        // Counts calls and answers with a serial built from the amount parameter, so amount 88
        // yields "T88", proving the body parameter reached the server and the reply came back.
        NetTestSupport.server().register("demo.ITransfer", "submit", (c, r) -> {
            transfers.incrementAndGet();
            r.body.put("serial", "T" + c.require("amount"));
        });
        NSMeapHttpRequest req = NSMeapHttpRequest.get(NSMeapSdk.getHttpUrl());
        req.getHead().setInteface("demo.ITransfer").setMethod("submit");
        req.getBody().putParameter("amount", "88");
        Intent start = new Intent(NSMeapSyncQueueService.action).putExtra("request", req).putExtra("taskName", "pay-1");
        Robolectric.buildService(NSMeapSyncQueueService.class, start).create().startCommand(0, 1);

        // The reply arrives asynchronously, so the test polls for the finish broadcast instead of
        // checking right after the start command.
        await(() -> last("com.nsc.meap.core.queue.service.QueueResciver") != null);
        Intent done = last("com.nsc.meap.core.queue.service.QueueResciver");
        assertEquals(1, done.getIntExtra("kind", 0));
        NSMeapHttpResponse reply = (NSMeapHttpResponse) done.getSerializableExtra("json");
        assertEquals("T88", reply.getBody().getResponseBean().getEndpointValue("serial"));
        assertEquals(1, transfers.get());
        // Besides the finish broadcast, a DBChangeResciver broadcast must also have been sent.
        assertTrue(last("com.alritro.meap.core.queue.service.DBChangeResciver") != null);
    }

    @Test
    public void aRequestQueuedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger transfers = new AtomicInteger();
        NetTestSupport.server().register("demo.ITransfer", "later", (c, r) -> transfers.incrementAndGet());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline phase.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NSMeapHttpRequest req = NSMeapHttpRequest.get(NSMeapSdk.getHttpUrl());
        req.getHead().setInteface("demo.ITransfer").setMethod("later");
        Intent queue = new Intent(NSMeapSyncQueueService.action).putExtra("request", req).putExtra("taskName", "pay-2");
        ServiceController<NSMeapSyncQueueService> service = Robolectric.buildService(NSMeapSyncQueueService.class, queue).create().startCommand(0, 1);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network does nothing until the connectivity broadcast is sent, and the
        // main looper is idled so the receiver handling it runs before the started services are
        // inspected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedService(); // the system hands the started intent to the service
        assertEquals(NSMeapSyncQueueService.SERVICESTARTACTION, restart.getAction());
        // Robolectric records the restart rather than running it, so the intent is fed to the same
        // controller as start id 2, after which the queued request is sent exactly once.
        service.withIntent(restart).startCommand(0, 2);
        await(() -> transfers.get() == 1);
    }
}
