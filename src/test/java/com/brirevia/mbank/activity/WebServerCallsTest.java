package com.brirevia.mbank.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brirevia.mbank.utils.webview.WebPickersTest.page;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alritro.meap.core.NSMeapSdk;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.plugin.NativePlugin;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;

import java.io.File;
import java.nio.file.Files;

import meapserver.UploadServices;
import meapserver.UserServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** SysClientJs calls that go to the server replacement: gesture off, token page, file upload. */
public class WebServerCallsTest extends ServerTestBase {
	CordovaWebActivity page;
	NativePlugin js;

	/** A web page open for a user logged in on this device (or for nobody). */
	void openPage(boolean loggedIn) {
		UserServices.User u = users.addUser("", "13800000001", "", "abc123", "1");
		u.secrtyType = "0100000000000000"; // gesture on
		String device = NSMeapSdk.getDeviceId().getValue();
		if (loggedIn) users.sessions.put(device == null ? "-" : device, u.userId);
		TempStore.setValue("file:///data/data/x/all/");
		page = Robolectric.buildActivity(CordovaWebActivity.class, new Intent().putExtra("loadUrl", TempStore.getValue() + "index.html")).setup().get();
		js = (NativePlugin) shadowOf(NativePlugin.webView).getJavascriptInterface("SysClientJs");
	}

	String lastUrl() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(NativePlugin.webView).getLastLoadedUrl();
	}

	/** Gesture off clears the switch here and on the server and answers the page; the token page asks the server and opens the token prompt. */
	@Test
	public void gestureOffAndTokenPage() throws Exception {
		openPage(true);
		SharedPrefs.putBoolean("GesturePwdIsOpen", true);
		js.gestureOperation("{flag:'0',successCallback:'off',failCallback:'no'}");
		assertEquals("javascript:off()", lastUrl());
		assertFalse(SharedPrefs.getBoolean("GesturePwdIsOpen"));
		await(() -> users.find("13800000001", "03").secrtyType.charAt(1) == '0');

		SharedPrefs.putString("OTP_ac", "");
		page(js::gotoTokenPage);
		Intent[] opened = {null};
		await(() -> (opened[0] = next(page)) != null);
		assertEquals(OTPPromptActivity.class.getName(), opened[0].getComponent().getClassName());
	}

	/** A small file is stored for the user and the reply's data goes to the page; without login the page hears of the failure; a big or missing file is refused here. */
	@Test
	public void uploadFileStoresItOrRefuses() throws Exception {
		openPage(true);
		File f = File.createTempFile("idcard", ".jpg");
		byte[] content = new byte[3000];
		for (int i = 0; i < content.length; i++) content[i] = (byte) i;
		Files.write(f.toPath(), content);
		String call = "{interfaceName:'com.scnx.action.common.IFileService',method:'upload',filePath:'" + f.getAbsolutePath()
				+ "',successCallback:'up',failureCallback:'fail'}";
		page(() -> js.uploadFile(call));
		await(() -> String.valueOf(lastUrl()).startsWith("javascript:up("));
		File[] stored = new File(UploadServices.of(server).dir, users.find("13800000001", "03").userId).listFiles();
		assertEquals(1, stored.length);
		assertArrayEquals(content, Files.readAllBytes(stored[0].toPath()));
		assertTrue(lastUrl(), lastUrl().matches("javascript:up\\('\\{\"respCode\":\"0000000000\",.*\"fileSize\":3000}'\\)"));

		users.sessions.clear();
		page(() -> js.uploadFile(call));
		await(() -> "javascript:fail()".equals(lastUrl()));

		Files.write(f.toPath(), new byte[2 * 1024 * 1024]);
		page(() -> js.uploadFile(call));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请上传小于2M的文件", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		f.delete();
		page(() -> js.uploadFile(call));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
	}
}
