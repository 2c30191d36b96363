/*
 * Tests NSMeapSdk device registration against the in-process MeapServer from NetTestSupport, in
 * three modes: inner network, SMS with a texted code, and a salt key delivered by push. Each test
 * starts NSMeapSdk.launcher with a mode and a Listener that records "ok:message" strings. It then
 * polls with NetTestSupport.await until the listener, the dialogs or the server state show the
 * next step. Registration lives in NSMeapSdk's static state. The tests undo it with isExitRegiest,
 * which the SMS and push tests call in finally blocks, and resetGateway resets the server after
 * each test.
 */
package com.alritro.meap.core;

import static com.alritro.meap.core.net.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.net.NetTestSupport;
import com.alritro.meap.core.net.push.PNReceiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

import meapserver.Crypto;
import meapserver.MeapServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NSMeapSdkRegistrationTest {

    static final class Listener implements NSMeapSdk.OnRegMeapListener {
        /**
         * Results are kept in arrival order. Tests read the first one or search for a given entry.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void onRegMeapSuccess(boolean ok, String message) {
            // Entries look like "true:注册成功" and are compared verbatim, Chinese message included.
            results.add(ok + ":" + message);
        }

        @Override
        public void onRegPre() {}

        @Override
        public void onRegFinish() {}
    }

    /** Inner-network registration: salt exchange under 3DES, verified by an RSA signature of the salt. */
    public static MeapServer.Device registerInner(Context ctx) throws Exception {
        // The test gateway. Its devices map is keyed by device id and holds the server side of
        // each registration.
        MeapServer server = NetTestSupport.server();
        Listener l = new Listener();
        NSMeapSdk.launcher(ctx, NSMeapSdk.TYPE_INNER, l);
        // Registration finishes asynchronously, so the test waits until the listener has reported.
        await(() -> !l.results.isEmpty());
        assertEquals("true:注册成功", l.results.get(0));
        // Looked up by the same device id the app reports, so tests can compare the app's state
        // with the server's record.
        return server.devices.get(AppUtil.getDeviceId(ctx));
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    @Test
    public void innerRegistrationThenPushTokenThenReset() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MeapServer.Device d = registerInner(ctx);
        assertTrue(d.verified);
        assertTrue(NSMeapSdk.isCheck());
        // Both sides must agree: the SDK's salt and app token equal the values in the server's
        // device record.
        assertEquals(d.salt, NSMeapSdk.getSalt());
        assertEquals(d.appToken, NSMeapSdk.getAppToken().getValue());

        Listener again = new Listener();
        // A second launcher call on a registered device reports "already registered" at once, so
        // no await is needed before the check.
        NSMeapSdk.launcher(ctx, NSMeapSdk.TYPE_INNER, again);
        assertEquals("true:已经注册", again.results.get(0));

        // sendPushId should store a non-empty registration id in the SDK's shared preferences
        // file. After modifyPushId, the server's push token for the device must equal that stored
        // id.
        NSMeapSdk.sendPushId();
        String file = NSMeapSdk.MEAP_SHARED_File;
        await(() -> !SharedUtil.getString(ctx, file, NSMeapSdk.MEAP_SHARED_REGID).isEmpty());
        NSMeapSdk.modifyPushId();
        String regId = SharedUtil.getString(ctx, file, NSMeapSdk.MEAP_SHARED_REGID);
        await(() -> regId.equals(d.pushToken));

        // isExitRegiest returns true and clears the registration: isCheck turns false and the salt
        // becomes empty.
        assertTrue(NSMeapSdk.isExitRegiest());
        assertFalse(NSMeapSdk.isCheck());
        assertEquals("", NSMeapSdk.getSalt());
    }

    @Test
    public void smsRegistrationAsksForThePhoneThenTheTextedCode() throws Exception {
        Listener l = new Listener();
        MeapServer.Device d = smsRegistrationUpToTheCode(l);
        // After the phone step the latest dialog is the code prompt. The server's stored userCode
        // is typed into it, as the user would do.
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(code).getView()).setText(d.userCode);
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !l.results.isEmpty());
        try {
            assertEquals("true:注册成功", l.results.get(0));
            // The server records that this device registered by SMS.
            assertEquals("sms", d.regType);
        } finally {
            // Registration state is static, so it is undone even when an assertion fails.
            NSMeapSdk.isExitRegiest();
        }
    }

    @Test
    public void aWrongTextedCodeOffersToEnterItAgain() throws Exception {
        Listener l = new Listener();
        MeapServer.Device d = smsRegistrationUpToTheCode(l);
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        // The salt is sealed with the server's saltKey, so candidate codes can be tried against it
        // as keys.
        byte[] sealed = Crypto.des3(Cipher.ENCRYPT_MODE, d.salt.getBytes(StandardCharsets.UTF_8), d.saltKey);
        String wrong = null;
        for (int i = 1; wrong == null; i++) { // a code whose key fails to open the salt
            // Candidates step by even amounts and wrap to six digits. For code 123456 they are
            // 123458, 123460 and so on, and 999999 + 2 wraps to 000001. An odd step could give the
            // same key, because DES ignores the low bit of each key byte and the digits 4 and 5
            // differ only in that bit. A candidate is kept only if decryption with it fails on
            // padding, since a wrong key can still yield valid padding by chance.
            String w = String.format("%06d", (Integer.parseInt(d.userCode) + 2 * i) % 1000000);
            try {
                Crypto.des3(Cipher.DECRYPT_MODE, sealed, "000000000000000000" + w);
            } catch (BadPaddingException e) {
                wrong = w;
            }
        }
        ((EditText) shadowOf(code).getView()).setText(wrong);
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        try {
            // A change in the latest dialog shows that the wrong code has been answered.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != code);
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            // The message says the code was wrong and to enter it again. Here the negative button
            // is the one that reopens code entry.
            assertEquals("验证码错误，重新输入", shadowOf(retry).getMessage().toString());
            retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != retry);
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(again).getView()).setText(d.userCode);
            again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Uses contains rather than get(0), since an entry for the wrong code may already be
            // in the list.
            await(() -> l.results.contains("true:注册成功"));
        } finally {
            NSMeapSdk.isExitRegiest();
        }
    }

    @Test
    public void pushModeRegistrationGetsItsSaltKeyByPush() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MeapServer server = NetTestSupport.server();
        NSMeapSdk.saltKey = null; // as in a fresh process: no key until the push brings it
        Listener l = new Listener();
        List<String> results = l.results;
        NSMeapSdk.launcher(app, NSMeapSdk.TYPE_PN, l);
        // The server queues the salt-key message in its push outbox under the app's push
        // registration id. Its arrival there shows the registration request reached the server.
        await(() -> server.state.pushOutbox.containsKey(regId(app)));
        MeapServer.Device d = server.devices.get(AppUtil.getDeviceId(app));
        // Also waits until the SDK holds the app token the server issued, before the push is
        // delivered.
        await(() -> d.appToken.equals(NSMeapSdk.getAppToken().getValue()));
        // Delivers the queued message by broadcasting PNReceiver's receive action with it as the
        // "message" extra.
        app.sendBroadcast(new Intent(PNReceiver.action_receive).putExtra("message", server.state.pushOutbox.get(regId(app))));
        await(() -> !results.isEmpty());
        try {
            assertEquals("true:注册成功", results.get(0));
            // isCheck confirms that the key brought by the push completed registration.
            assertTrue(NSMeapSdk.isCheck());
        } finally {
            NSMeapSdk.isExitRegiest();
        }
    }

    /** Starts SMS registration and types the phone number; the code dialog is then the latest. */
    private static MeapServer.Device smsRegistrationUpToTheCode(Listener l) throws Exception {
        // SMS mode shows dialogs, which need an Activity context rather than the application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MeapServer server = NetTestSupport.server();
        NSMeapSdk.launcher(activity, NSMeapSdk.TYPE_SMS, l);
        // The first dialog asks for the phone number.
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(phone).getView()).setText("13800138000");
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the latest dialog to change means the code prompt is up. The server's device
        // record, read after that, holds the code that was sent.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != phone);
        return server.devices.get(AppUtil.getDeviceId(activity));
    }

    private static String regId(Context app) {
        // Reads the push registration id from the SDK's shared preferences file.
        return SharedUtil.getString(app, NSMeapSdk.MEAP_SHARED_File, NSMeapSdk.MEAP_SHARED_REGID);
    }
}
