/*
 * Drives login, MEAP requests, captcha, sync queue, commands, upload and download, app install and
 * update checks through the bridge against a MeapServer from NetTestSupport. Before each test, the
 * activity's metadata gets the server's URL under MEAP_SERVER_HOST and a user alice with password
 * secret is added. After each test, the version keys the update tests set are removed and network
 * support is reset, so versions don't carry from one test to the next. Work that answers later,
 * such as the queued request and the update dialogs, is waited for with NetTestSupport.await.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Base64;

import com.alritro.meap.cordova.BridgeTestBase;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.NSMeapSdkRegistrationTest;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.net.NetTestSupport;
import com.alritro.meap.core.net.sync.service.NSMeapSyncQueueService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import meapserver.MeapServer;
import meapserver.PluginServices;
import meapserver.SdkServices;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, MEAP requests, transfers and updates against the server replacement, as the page calls them. */
public class NetPluginsTest extends BridgeTestBase {
	/**
	 * The server shared by each test; sdk is its state and services its plugin-side services.
	 */
	private MeapServer server;
	private SdkServices sdk;
	private PluginServices services;

	@Before
	public void startServer() throws Exception {
		server = NetTestSupport.server();
		sdk = server.state;
		services = new PluginServices(server);
		services.users.setProperty("alice", "secret");
		// Writes the server's URL into the app's manifest metadata under MEAP_SERVER_HOST through
		// the package manager shadow.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData
				.putString("MEAP_SERVER_HOST", server.url());
	}

	@After
	public void dropVersions() {
		// Removes every version key an update test may set, whether or not this test set it.
		for (String key : new String[] { "app.version", "app.file", "app.message", "res.version", "res.file", "res.message", "res.enforce", "app.enforce" }) {
			sdk.versions.remove(key);
		}
		NetTestSupport.reset();
	}

	@Test
	public void loginAnswersTheUserAndKeepsTheAskedOptions() throws Exception {
		// The answered bean is a JSON string naming the user; after this login, the remember
		// plugin answers both the name and the password.
		JSONObject bean = new JSONObject((String) message(call("NSMeapLoginPlugin", "logining",
				"[\"alice\",\"secret\",\"\",false,true,false]")));
		assertTrue(bean.toString().contains("\"alice\""));
		assertEquals(ok("\"alice\""), call("NSMeapRememberPlugin", "remember_name", "[]"));
		assertEquals(ok("\"secret\""), call("NSMeapRememberPlugin", "remember_pwd", "[]"));
		// A wrong password answers status 9 with the server's message; a call with only the user
		// answers status 9 with a message starting with 1.
		String refused = call("NSMeapLoginPlugin", "logining", "[\"alice\",\"wrong\",\"x\",true,false,false]");
		assertTrue(refused, refused.startsWith("false,9,") && refused.contains("wrong user name or password"));
		assertTrue(call("NSMeapLoginPlugin", "logining", "[\"alice\"]").startsWith("false,9,[\"1"));
	}

	@Test
	public void netRequestAnswersTheBeanWithoutTypeKeys() throws Exception {
		// The request body uses type-suffixed keys such as userName.s, and the answered bean must
		// show userName without the suffix.
		String login = "[\"login\",\"{\\\"b\\\":[{\\\"userName.s\\\":\\\"alice\\\",\\\"password.s\\\":\\\"secret\\\"}]}\",\"01\",\"01\",false,false,\"\",\"c.n.m.login.ILogin\",\"\"]";
		String answer = (String) message(call("NSMeapNetPlugin", "httpRequest", login));
		assertTrue(answer, answer.contains("\"userName\":\"alice\""));
		// A single argument is refused with the argument-count message.
		assertEquals(error("\"参数个数不对\""), call("NSMeapNetPlugin", "httpRequest", "[\"login\"]"));
		String refused = call("NSMeapNetPlugin", "httpRequest", login.replace("secret", "bad"));
		assertTrue(refused, refused.startsWith("false,9,") && refused.contains("wrong user name or password"));
	}

	@Test
	public void authCodeIsTheCaptchaImage() throws Exception {
		// The captcha comes back as Base64 that decodes to some bytes, and the server must have
		// recorded exactly one captcha.
		String jpeg = (String) message(call("NSMeapGetAuthCodePlugin", "getAuthCode", "[\"1\"]"));
		assertTrue(Base64.decode(jpeg, 0).length > 0);
		assertEquals(1, services.captchas.size());
		assertEquals("false,7,[\"INVALID_ACTION\"],false);", call("NSMeapGetAuthCodePlugin", "getCode", "[]"));
	}

	@Test
	public void authCodeAnswersTheErrorWhenTheServerIsUnreachable() throws Exception {
		// Pointing the SDK at port 1 on the local host leaves no server to reach, and the plugin
		// must still answer with status 9.
		NSMeapSdk.HTTP_URL = "http://127.0.0.1:1";
		String answer = call("NSMeapGetAuthCodePlugin", "getAuthCode", "[\"1\"]");
		assertTrue(answer, answer != null && answer.startsWith("false,9,"));
	}

	@Test
	public void syncQueueQueuesThePageRequestThenAnswers() throws Exception {
		AtomicReference<String> amount = new AtomicReference<>();
		// The server handler records the amount field of the submitted request, which is waited on
		// once the queue service runs.
		server.register("demo.IQueued", "submit", (c, r) -> amount.set(c.require("amount")));
		// After the usual request arguments come the task name pay-1, weight 2 and count 3.
		String args = "[\"submit\",\"{\\\"b\\\":[{\\\"amount.s\\\":\\\"88\\\"}]}\",\"01\",\"01\",false,false,\"\",\"demo.IQueued\",\"\",\"pay-1\",2,3]";
		// Clearing started services first makes the next started service the one this call starts.
		shadowOf(activity).clearStartedServices();
		assertEquals(ok("\"OK\""), call("NSMeapSyncQueuePlugin", "NSMeapSyncQueuePlugin", args));
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals("pay-1/2/3", start.getStringExtra("taskName") + "/" + start.getIntExtra("weight", 0) + "/" + start.getIntExtra("count", 0));
		// The queue service is started by hand from the captured intent; only then does the
		// request reach the server and set the amount to 88.
		Robolectric.buildService(NSMeapSyncQueueService.class, start).create().startCommand(0, 1);
		NetTestSupport.await(() -> "88".equals(amount.get()));
	}

	@Test
	public void commandAnswersThePulledItemsOrTheServersError() throws Exception {
		// Registering a device gives it an id the server can queue commands for.
		MeapServer.Device device = NSMeapSdkRegistrationTest.registerInner(activity.getApplication());
		sdk.todos.put("42", "差旅报销审批");
		sdk.queueCommand(device.deviceId, 3, "http://127.0.0.1/oa/detail?id=42");
		String items = call("NSMeapCommandPlugin", "getInstructionSetting", "[]");
		assertTrue(items, items.startsWith("true,1,") && items.contains("差旅报销审批"));
		sdk.queueCommand(device.deviceId, 3, "http://127.0.0.1/oa/detail?id=99");
		assertEquals(error("\"no item 99\""), call("NSMeapCommandPlugin", "getInstructionSetting", "[]"));
		NSMeapSdk.isExitRegiest();
	}

	@Test
	public void uploadThenDownloadByTokenAndByUrl() throws Exception {
		File file = new File(activity.getFilesDir(), "statement.txt");
		Files.write(file.toPath(), "statement 2026".getBytes());
		assertEquals(ok("\"上传成功\""), call("NSMeapFileUploadPlugin", "upload", "[\"" + file + "\"]"));
		// The upload's token is read from the server, where it is the only one stored, and
		// downloading by it must give back the same bytes.
		String token = sdk.uploads.keySet().iterator().next();
		String path = (String) message(call("NSMeapFileDownloadPlugin", "downloadFileWithFileToken", "[\"" + token + "\"]"));
		assertArrayEquals("statement 2026".getBytes(), Files.readAllBytes(new File(path).toPath()));

		// A file put straight into the server's folder is downloaded by its URL.
		Files.write(new File(sdk.files, "rates.txt").toPath(), "rates".getBytes());
		path = (String) message(call("NSMeapFileDownloadPlugin", "download", "[\"" + sdk.fileUrl("rates.txt") + "\"]"));
		assertArrayEquals("rates".getBytes(), Files.readAllBytes(new File(path).toPath()));
		// Uploading a missing file answers the upload error.
		assertEquals(error("\"上传出错\""), call("NSMeapFileUploadPlugin", "upload", "[\"" + file + ".none\"]"));
	}

	@Test
	public void installAppDownloadsThePackageThenOpensTheInstaller() throws Exception {
		Files.write(new File(sdk.files, "bank.apk").toPath(), new byte[] { 'P', 'K' });
		// netURL takes the bare URL and downloads the package into the default download folder as
		// bank.apk.
		assertEquals(ok("0"), call("NSMeapInstallAPPPlugin", "netURL", sdk.fileUrl("bank.apk")));
		File apk = new File(FilePathUtil.getDefaultDownLoadPath(activity), "bank.apk");
		StrictMode.enableDeathOnFileUriExposure(); // as the system does for an app that targets 7.0 or newer
		try {
			assertEquals(ok("0"), call("NSMeapInstallAPPPlugin", "installApp", apk.getPath()));
		} finally {
			StrictMode.disableDeathOnFileUriExposure();
		}
		// The installer intent has the package MIME type, and its data URI opens to the two bytes
		// written on the server.
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		try (InputStream in = activity.getContentResolver().openInputStream(installer.getData())) {
			assertArrayEquals(new byte[] { 'P', 'K' }, in.readAllBytes());
		}
		// A missing package answers error 1.
		assertEquals(error("1"), call("NSMeapInstallAPPPlugin", "installApp", apk.getPath() + ".none"));
	}

	@Test
	public void resourceUpdateReloadsTheStartPage() throws Exception {
		new File(sdk.files, "res2").mkdir();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(sdk.files, "res2/www.zip")))) {
			z.putNextEntry(new ZipEntry("www/index.html"));
			z.write("<html>v2</html>".getBytes());
			z.closeEntry();
		}
		sdk.versions.setProperty("res.version", "2");
		sdk.versions.setProperty("res.file", "res2/www.zip");
		sdk.versions.setProperty("res.message", "new pages");
		sdk.versions.setProperty("res.enforce", "false");
		// The check answers through a dialog rather than the call, so the dialog with the message
		// is waited for and its positive button pressed.
		send("NSMeapCheckUpdatePlugin", "checkUpdateRes", "[]");
		NetTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "new pages".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting unpacks into the app folder and loads www/index.html, whose content must be
		// the new page.
		String start = "file://" + FilePathUtil.getAppPath(activity) + "/www/index.html";
		NetTestSupport.await(() -> start.equals(web().getLastLoadedUrl()));
		assertEquals("<html>v2</html>", new String(Files.readAllBytes(new File(start.substring(7)).toPath())));
		// checkUpdate is not an accepted action, and an empty action gets its own message.
		assertEquals(error("\"action不正确，更新失败\""), call("NSMeapCheckUpdatePlugin", "checkUpdate", "[]"));
		assertEquals(error("\"action为空，更新失败\""), call("NSMeapCheckUpdatePlugin", "", "[]"));
	}

	@Test
	public void appUpdateOffersTheNewVersion() throws Exception {
		// Version 99.0 is published, not enforced; the offer dialog must show its message and a
		// positive button labelled 立即更新.
		sdk.versions.setProperty("app.version", "99.0");
		sdk.versions.setProperty("app.file", "bank.apk");
		sdk.versions.setProperty("app.message", "version 99");
		sdk.versions.setProperty("app.enforce", "false");
		send("NSMeapCheckUpdatePlugin", "checkUpdateApp", "[]");
		NetTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "version 99".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("立即更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Idles the main looper so the tasks the check posted there run.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
