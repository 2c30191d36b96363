/*
 * Registers a demo.IAccount owner service on the shared test server, then posts to it with
 * different cipher, zip and sign settings. post returns what NetTestSupport.post yields, a decoded
 * response or an exception, and name reads the returned name. The device is registered only for
 * the middle part of the test, and a finally block calls isExitRegiest.
 */
package com.alritro.meap.core.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.NSMeapSdkRegistrationTest;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.exception.NSMeapIllegalSignException;
import com.alritro.meap.core.net.NetTestSupport;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;


import org.apache.http.client.HttpResponseException;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies are gunzipped, then decrypted, then their sign checked, as the request asked. */
@RunWith(RobolectricTestRunner.class)
public class ReplyDecodingTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The reply name is a fixed prefix plus the account, so every correct decode of account
        // 6222 ends in 6222.
        NetTestSupport.server().register("demo.IAccount", "owner", (c, r) -> r.body.put("name", "张三 " + c.require("account")));
    }

    private Object post(String cipher, boolean zip, boolean sign) throws Exception {
        NSMeapHttpRequest req = NSMeapHttpRequest.get();
        req.getHead().setInteface("demo.IAccount").setMethod("owner");
        req.getBody().putParameter("account", "6222");
        req.setCipherType(cipher);
        req.setIsZip(zip);
        req.setIsSign(sign);
        return NetTestSupport.post(ctx, req);
    }

    private static String name(Object reply) {
        // If the reply is an exception instead of a response, the cast throws and the test fails
        // there.
        return (String) ((NSMeapHttpResponse) reply).getBody().getResponseBean().getEndpointValue("name");
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    @Test
    public void zippedEncryptedSignedRepliesDecodeAndAForeignSignFails() throws Exception {
        // Before registration, a desede request is expected to be refused with status 400 and a
        // message naming the reason.
        Object unregistered = post("desede", false, false);
        assertTrue(unregistered instanceof HttpResponseException);
        assertEquals(400, ((HttpResponseException) unregistered).getStatusCode());
        assertTrue(((HttpResponseException) unregistered).getMessage().endsWith("cipher desede needs a registered device"));

        NSMeapSdkRegistrationTest.registerInner(ctx);
        try {
            assertEquals("张三 6222", name(post("desede", true, true)));
            assertEquals("张三 6222", name(post("rsa", true, false)));
            assertEquals("张三 6222", name(post("no", true, true)));

            // With the stored salt replaced, the sign check on the plain reply is expected to fail
            // with NSMeapIllegalSignException.
            SharedUtil.putString(ctx, NSMeapSdk.MEAP_SHARED_File, "meap_shared_clear_salt", "not-the-salt");
            assertTrue(post("no", false, true) instanceof NSMeapIllegalSignException);
        } finally {
            NSMeapSdk.isExitRegiest();
        }
    }
}
