/*
 * Drives the office-file and word-image plugins through the bridge, checking both the answer the
 * page gets and what happens on the Android side. Before a plugin can open a file,
 * installWordViewer must register a resolver for that exact file URI. opened() then takes the next
 * started activity from the shadow, which must be a chooser wrapping the view intent. The scan
 * test expects the plugin to copy the source into the crash directory first, so its viewer is
 * registered for the copy's path, not the source's.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alritro.meap.cordova.BridgeTestBase;
import com.alritro.meap.core.common.utils.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Office files and the word image, as the page calls them. */
public class OfficePluginsTest extends BridgeTestBase {

	/** A viewer app for Word files. */
	private void installWordViewer(String path) {
		// The plugin's view intent resolves only if the action, default category, file URI and
		// msword MIME type all match this one, so the path given here must equal the path the
		// plugin opens.
		Intent view = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT)
				.setDataAndType(Uri.fromFile(new File(path)), "application/msword");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.office";
		info.activityInfo.name = "com.example.office.View";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, info);
	}

	private Uri opened() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real view intent travels inside the chooser as EXTRA_INTENT, and its data URI is the
		// file that was handed over.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
	}

	@Test
	public void editAndOpenHandTheFileToAViewer() {
		installWordViewer("/sdcard/a.doc");
		assertEquals(ok("0"), call("NSMeapEditOfficeFilePlugin", "edit", "[\"/sdcard/a.doc\"]"));
		assertEquals("/sdcard/a.doc", opened().getPath());
		// On success edit answers 0. An extension other than .doc answers error code 1, and so
		// does an empty argument list.
		assertEquals(error("1"), call("NSMeapEditOfficeFilePlugin", "edit", "[\"/sdcard/a.xyz\"]"));
		assertEquals(error("1"), call("NSMeapEditOfficeFilePlugin", "edit", "[]"));

		// No viewer is registered for the PDF, yet the call still answers with its opening
		// message. The missing viewer shows up only as a dialog offering a download.
		assertEquals(ok("\"文件正在打开中...\""), call("NSMeapFileOpenPlugin", "open", "[\"/sdcard/b.pdf\"]"));
		AlertDialog noViewer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用的软件，是否要下载？", shadowOf(noViewer).getMessage().toString());
		assertEquals(error("\"参数个数不对，例子： [\\\"filepath\\\"]\""), call("NSMeapFileOpenPlugin", "open", "[]"));
	}

	@Test
	public void scanOpensACopy() throws Exception {
		File doc = new File(activity.getFilesDir(), "c.doc");
		new FileOutputStream(doc).close();
		// The crash path is joined straight to the file name with no separator added, so this
		// string is exactly the copy's path.
		String copy = FilePathUtil.getDefaultCrashPath(activity) + "c.doc";
		installWordViewer(copy);
		assertEquals(ok("0"), call("NSMeapScanOfficeFilePlugin", "scan", "[\"" + doc + "\"]"));
		assertTrue(new File(copy).exists());
		assertEquals(copy, opened().getPath());
		// A source file that does not exist answers error 1, as does an empty argument list.
		assertEquals(error("1"), call("NSMeapScanOfficeFilePlugin", "scan", "[\"" + doc + ".none\"]"));
		assertEquals(error("1"), call("NSMeapScanOfficeFilePlugin", "scan", "[]"));
	}

	@Test
	public void wordImageIsSavedInTheImageDirectory() throws Exception {
		String dir = FilePathUtil.getDefaultImagePath(activity);
		// The arguments are the text, an asset image, the file name and 4. The answer names the
		// full saved path inside the image directory.
		assertEquals("SaveImagePath:" + dir + "w.png", message(call("NSMeapCreateWordImagePlugin", "create",
				"[\"hello\",\"images/android-logo-mask.png\",\"w.png\",4]")));
		Bitmap saved = BitmapFactory.decodeFile(dir + "w.png");
		Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("images/android-logo-mask.png"));
		// Only the width is compared: the saved image must keep the asset's width.
		assertEquals(asset.getWidth(), saved.getWidth());
		// A name starting with ../ and no fourth argument answers Failed!.
		assertEquals(error("\"Failed!\""), call("NSMeapCreateWordImagePlugin", "create",
				"[\"hello\",\"images/android-logo-mask.png\",\"../w.png\"]"));
	}
}
