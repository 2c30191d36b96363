/*
 * Checks both push paths started by NSMeapSdk.sendPushId. One is the default pn type; the other is
 * the jg type, which the test compares against JPushInterface. Each path must store a registration
 * id that regId reads from shared preferences. An incoming push broadcast must be forwarded under
 * NSMeapSdk.MEAP_PN_RECEIVER_ACTION, where pushed finds its message, and the observer registered
 * with PNReceiver records each message's what code. The factory type is cleared before and after
 * each test so selection starts fresh.
 */
package com.alritro.meap.core.net.push;

import static com.alritro.meap.core.net.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.net.NSMeapPushLoadSDKFactory;
import com.alritro.meap.core.net.NetTestSupport;

import java.util.ArrayList;
import java.util.List;

import meapserver.MeapServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private MeapServer server;
    private final List<Integer> observed = new ArrayList<>();
    private final PNReceiver.PNReceiverInterface observer = msg -> observed.add(msg.what);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = NetTestSupport.server();
        // With the type cleared, sendPushId is expected to choose pn, as the first test asserts.
        NSMeapPushLoadSDKFactory.type = null;
        PNReceiver.registerPNObserver(observer);
    }

    @After
    public void tearDown() {
        PNReceiver.removeRegisterPNObserver(observer);
        NSMeapPushLoadSDKFactory.type = null;
    }

    private String pushed() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from newest to oldest, so the most recent forwarded message is returned.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (NSMeapSdk.MEAP_PN_RECEIVER_ACTION.equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra(NSMeapSdk.MEAP_PN_RECEIVER_MESSAGE_KEY);
            }
        }
        return null;
    }

    private String regId() {
        return SharedUtil.getString(app, NSMeapSdk.MEAP_SHARED_File, NSMeapSdk.MEAP_SHARED_REGID);
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    @Test
    public void hpnsRegistersAndItsMessagesReachTheAppBroadcast() throws Exception {
        NSMeapSdk.sendPushId();
        assertEquals("pn", NSMeapPushLoadSDKFactory.type);
        await(() -> !regId().isEmpty());

        // The payload carries the text under b and content.s. Only that text is expected in the
        // forwarded broadcast.
        app.sendBroadcast(new Intent(PNReceiver.action_receive).putExtra("message", "{\"b\":[{\"content.s\":\"工资已到账\"}]}"));
        await(() -> pushed() != null);
        assertEquals("工资已到账", pushed());
        assertTrue(observed.contains(2302));
        assertEquals("mbank-hpns", app.getSharedPreferences("hpns_standin", Context.MODE_PRIVATE).getString("account", null));
    }

    @Test
    public void jpushRegistersAndItsCustomMessagesReachTheAppBroadcast() throws Exception {
        NSMeapPushLoadSDKFactory.type = "jg";
        NSMeapSdk.sendPushId();
        await(() -> !regId().isEmpty());
        // The stored id must equal the registration id reported by JPushInterface.
        assertEquals(JPushInterface.getRegistrationID(app), regId());

        // The category is the app's package name, the form in which the custom message is sent
        // here.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "还款提醒"));
        await(() -> pushed() != null);
        assertEquals("还款提醒", pushed());
    }
}
