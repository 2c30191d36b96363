/*
 * Runs WebAssetUnzipThread synchronously against a temporary folder. It checks that the bundled
 * web pages land under all/, including pages opened by path. A second run after deleting
 * index.html must not unpack again.
 */
package com.brirevia.mbank.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirevia.mbank.application.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WebPackageTest {
	/**
	 * Gives each run a fresh, empty folder, so leftovers from earlier runs cannot affect the
	 * first-start check.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The bundled package is unpacked under all/ on first start, with the pages the app opens by path, and only once. */
	@Test
	public void bundledPackageUnpackedOnce() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String dir = tmp.getRoot().getPath();
		// run() is called directly instead of start(), so unpacking finishes on this thread before
		// the assertions.
		new WebAssetUnzipThread(c, dir).run();
		File index = new File(dir, "all/index.html");
		assertTrue(index.isFile());
		assertTrue(new File(dir, "all/page/mzone/fields/modi.html").isFile());
		assertTrue(new File(dir, "all/page/mzone/anquanzx/loginpwd/denglumm.html").isFile());
		// With index.html gone, a second unpack would recreate it; its absence after the rerun
		// shows the rerun skipped unpacking.
		index.delete();
		new WebAssetUnzipThread(c, dir).run();
		assertFalse(index.exists());
	}
}
