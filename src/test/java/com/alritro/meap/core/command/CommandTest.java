/*
 * Checks that commands queued on the loopback MEAP server reach this device through the SDK's
 * command classes. Before each test, setUp gets a registered device for the test's application
 * from NSMeapSdkRegistrationTest.registerInner. Each test queues commands under that device's id
 * or saves a command row, then starts a command class. It then pumps the main looper through await
 * until a visible effect appears: a changed wifi state, a callback message, an alert dialog or a
 * log line. The failure cases change device.salt so that the server rejects the app's sign.
 */
package com.alritro.meap.core.command;

import static com.alritro.meap.core.net.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alritro.meap.core.NSMeapApplication;
import com.alritro.meap.core.NSMeapSdkRegistrationTest;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.net.NetTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import meapserver.MeapServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommandTest.App.class)
public class CommandTest {

    public static class App extends NSMeapApplication {
    }

    private App app;
    /**
     * Server-side record of the registered device. Its deviceId addresses queued commands, and
     * changing its salt makes later requests fail the sign check.
     */
    private MeapServer.Device device;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        device = NSMeapSdkRegistrationTest.registerInner(app);
    }

    @After
    public void tearDown() {
        NSMeapSdk.isExitRegiest();
        // Clears HTTP_URL so that the next test's call to NetTestSupport.server() points the SDK
        // at the server again.
        NetTestSupport.reset();
    }

    @Test
    public void aPulledCommandRunsItsBuiltInClass() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The wifi state before the run is kept so that await can wait for any change instead of a
        // fixed value, since the starting state is not set here.
        boolean before = wifi.isWifiEnabled();
        NetTestSupport.server().state.queueCommand(device.deviceId, 1, "?code=1&id=m1");
        new NSMeapHttpCommand(app).toCommand();
        await(() -> wifi.isWifiEnabled() != before);
        // An empty queue afterwards shows that the pull took the command off the server.
        assertTrue(NetTestSupport.server().state.commands.isEmpty());
    }

    @Test
    public void commandManagerFetchesTheDetailsOfThePulledItems() throws Exception {
        MeapServer server = NetTestSupport.server();
        server.state.todos.put("42", "差旅报销审批");
        server.state.todos.put("43", "合同用印");
        server.state.queueCommand(device.deviceId, 3, "http://127.0.0.1/oa/detail?id=42");
        server.state.queueCommand(device.deviceId, 3, "http://127.0.0.1/oa/detail?id=43");
        List<String> got = commandManagerResults();
        assertTrue(got.get(0), got.get(0).contains("差旅报销审批") && got.get(0).contains("合同用印"));
        assertFalse(got.get(0).startsWith("error"));
    }

    @Test
    public void commandManagerReportsTheGatewaysRefusalAsAnError() throws Exception {
        device.salt = "re-keyed"; // the server no longer accepts the app's sign
        // The helper returns the first callback only, so this checks that a refused request goes
        // to error() with the server's text.
        List<String> got = commandManagerResults();
        assertEquals("error invalid sign", got.get(0));
    }

    /** Runs CommandManager's fetch and waits for its first answer; an error is prefixed "error ". */
    private List<String> commandManagerResults() throws Exception {
        // A thread-safe list, because the callbacks may add entries on another thread while await
        // reads the list on the test thread.
        List<String> got = new CopyOnWriteArrayList<>();
        new CommandManager(app, new CommandManager.ICommandResult() {
            public void success(String msg) {
                got.add(msg);
            }

            public void error(String msg) {
                got.add("error " + msg);
            }
        }).toCommand();
        // Only the first answer is awaited, so any message that arrives later is not checked.
        await(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void commandManager0SendsTheAppsTokenAndSign() throws Exception {
        NetTestSupport.server().state.queueCommand(device.deviceId, 0, "?code=0&id=m3");
        new CommandManager0(app).toCommand();
        // The first run, with a valid sign, must end in an alert dialog. The second run, after the
        // re-key, must instead log the gateway's "invalid sign" message under the NSMEAP tag.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        device.salt = "re-keyed"; // the server no longer accepts the app's sign
        new CommandManager0(app).toCommand();
        await(() -> ShadowLog.getLogsForTag("NSMEAP").stream().anyMatch(l -> l.msg.equals("返回失败MESSAGE信息：invalid sign")));
    }

    @Test
    public void aSavedCommandRowRunsWhenTheCommandDbIsLoaded() throws Exception {
        // A command row built by hand, with the same URL form as the first test's command and its
        // own id m2, so that it can be told apart.
        NSMeapSyncCommandModel row = new NSMeapSyncCommandModel();
        row.setId("m2");
        row.setCode("command_1");
        row.setType(NSMeapRequest.RequestDataType.URL.getValue());
        row.setParamUrl("?code=1&id=m2");
        NSMeapSyncCommandDBManager.newInstace(app).save(row);
        // Reading the row back through a new manager instance shows it was stored before
        // loadCommandDB reads the table.
        assertEquals("command_1", NSMeapSyncCommandDBManager.newInstace(app).findAll().get(0).getCode());
        NSMeapCommandManager.get().loadCommandDB(); // runs on the manager's (first test's) application: watch its log
        // The test waits for the wifi command's log line rather than the wifi state, because the
        // command runs against another application's context.
        await(() -> ShadowLog.getLogsForTag("NSMEAP").stream().anyMatch(l -> l.msg.contains("-wifi--executeCommand")));
    }
}
