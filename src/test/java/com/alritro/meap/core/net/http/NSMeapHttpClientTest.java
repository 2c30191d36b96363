/*
 * Tests NSMeapHttpClient against the loopback server. setUp registers a handler for
 * demo.IAccount.balance that counts its calls and echoes the account with a balance of 1200 plus
 * the "add" parameter. It also sets expiredTime in the reply head when a cache parameter is
 * present. Requests are built by request() and sent through NetTestSupport.post. The tests check a
 * parsed reply, a synchronous reply, a server error code and caching.
 */
package com.alritro.meap.core.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.alritro.meap.core.net.NetTestSupport;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;

import java.util.concurrent.atomic.AtomicInteger;

import meapserver.MeapServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSMeapHttpClientTest {
    /**
     * Counts how often the handler ran for this test instance. The handler registered in setUp
     * captures this counter.
     */
    private final AtomicInteger calls = new AtomicInteger();
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MeapServer server = NetTestSupport.server();
        server.register("demo.IAccount", "balance", (c, r) -> {
            calls.incrementAndGet();
            // require("account") echoes the account number, and the balance is 1200 plus add,
            // which defaults to 0: add 5 gives 1205.
            r.body.put("account", c.require("account")).put("balance", 1200L + c.body.num("add", 0));
            // Only requests that carry a cache parameter get expiredTime 60 in the head, which is
            // what lets the client cache the reply.
            if (c.param("cache") != null) {
                r.head.put("expiredTime", 60);
            }
        });
    }

    private NSMeapHttpRequest request(String method, int add) {
        NSMeapHttpRequest req = NSMeapHttpRequest.get();
        // The interface and method names route the request to a registered handler, and an unknown
        // method name reaches none.
        req.getHead().setInteface("demo.IAccount").setMethod(method);
        req.getBody().putParameter("account", "6222").putParameter("add", add);
        return req;
    }

    private Object post(NSMeapHttpRequest req) throws Exception {
        return NetTestSupport.post(ctx, req);
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    @Test
    public void postGivesTheParsedReplyAndSyncPostTheSameOnTheCallingThread() throws Exception {
        NSMeapHttpResponse r = (NSMeapHttpResponse) post(request("balance", 5));
        assertEquals(0, r.getHead().getCode().getValue().intValue());
        assertEquals("6222", r.getBody().getResponseBean().getEndpointValue("account"));
        assertEquals(1205L, r.getBody().getResponseBean().getEndpointValue("balance"));

        // SyncPost returns a Message on the calling thread, with what set to 200 and the parsed
        // response in obj: add 7 gives 1207.
        Message m = new NSMeapHttpClient(ctx).SyncPost(request("balance", 7));
        assertEquals(200, m.what);
        assertEquals(1207L, ((NSMeapHttpResponse) m.obj).getBody().getResponseBean().getEndpointValue("balance"));
    }

    @Test
    public void aServerErrorCodeCarriesItsErrorText() throws Exception {
        // A method with no handler comes back as code 104, with no response bean and the error
        // text under "case" in the error bean.
        NSMeapHttpResponse r = (NSMeapHttpResponse) post(request("noSuchMethod", 0));
        assertEquals(104, r.getHead().getCode().getValue().intValue());
        assertNull(r.getBody().getResponseBean());
        assertEquals("服务不存在", r.getBody().getErrorBean().getEndpointValue("case"));
    }

    @Test
    public void aReplyWithExpiredTimeIsServedFromTheCacheUntilForced() throws Exception {
        NSMeapHttpRequest first = request("balance", 1);
        first.getBody().putParameter("cache", "1");
        post(first);
        NSMeapHttpRequest again = request("balance", 1);
        again.getBody().putParameter("cache", "1");
        NSMeapHttpResponse cached = (NSMeapHttpResponse) post(again);
        // The second identical request never reaches the handler: calls stays at 1 and the cached
        // balance is 1201.
        assertEquals(1, calls.get());
        assertEquals(1201L, cached.getBody().getResponseBean().getEndpointValue("balance"));

        NSMeapHttpRequest forced = request("balance", 1);
        forced.getBody().putParameter("cache", "1");
        // setForece(true) skips the cache, so the handler runs again and calls becomes 2.
        forced.setForece(true);
        post(forced);
        assertEquals(2, calls.get());
    }
}
