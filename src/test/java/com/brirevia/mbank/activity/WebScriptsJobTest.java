/*
 * Tests three paths against the server replacement from AppServerTestBase: the start caching the
 * bundled web scripts, a page injecting them through the SysClientJs bridge, and the IP settings
 * screen downloading and unpacking a web package. The page tests drive the main looper by hand so
 * that each URL the WebView loads can be seen in turn. The before and after methods record whether
 * the relative "data" directory already existed, and remove it after a test only if that test
 * created it.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.plugin.NativePlugin;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import meapserver.HomeServices;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WebScriptsJobTest extends AppServerTestBase {
    /** Where the app unpacks packages: "data/data/<package>", a path relative to the process's directory. */
    private final File unpacked = new File("data");
    /**
     * Set before each test; cleanup deletes the tree only when this is false, so a directory that
     * was there beforehand is left alone.
     */
    private boolean unpackedBefore;

    @Before
    public void noteUnpacked() {
        unpackedBefore = unpacked.exists();
    }

    @After
    public void removeUnpacked() throws Exception {
        // Reverse order puts each child before its parent, so every directory is already empty
        // when File.delete reaches it; File.delete does not remove a non-empty directory.
        if (!unpackedBefore && unpacked.exists())
            Files.walk(unpacked.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    }

    /** The start caches the bundled scripts; a page's loadResoruces gets its script, then its css, then its callback. */
    @Test
    public void startCachesScriptsAndPageInjectionRunsThem() throws Exception {
        // Chosen to match the version suffix of the preference key checked after the start.
        AppConfig.versionName = "1.0";
        startMain();
        assertTrue(SharedPrefs.getBoolean("ENCRYPT1.0"));
        TempStore.setValue("file:///data/data/x/all/");
        host.start(new Intent(host.app, CordovaWebActivity.class).putExtra("loadUrl", TempStore.getValue() + "index.html"));
        WebView w = ReflectionHelpers.getField(host.top(), "webView");
        // Runs the pending main-looper work from the start before the bridge interface is fetched
        // from the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        NativePlugin js = (NativePlugin) shadowOf(w).getJavascriptInterface("SysClientJs");
        js.loadResoruces("{urls:['../../js/yt.js?v=1','../../css/yt.css?v=1'],callback:'ready'}");
        List<String> loads = new ArrayList<>();
        // One task at a time, with a snapshot after each: task 1 loads the script, task 2 the css
        // and task 3 the callback. A single idle would leave only the last URL to inspect.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            loads.add(shadowOf(w).getLastLoadedUrl());
        }
        // The script load defines YT and its loadCss function, which the next load calls.
        assertTrue(loads.get(0), loads.get(0).startsWith("javascript:var YT=") && loads.get(0).contains("YT.loadCss=function"));
        // The css text is passed to YT.loadCss URL-encoded as UTF-8.
        assertEquals("javascript:YT.loadCss('" + URLEncoder.encode("body{margin:0;font-family:sans-serif;}", "UTF-8") + "')", loads.get(1));
        assertEquals("javascript:ready()", loads.get(2));
    }

    /** Script and style urls without a query part are injected as well, and the callback runs. */
    @Test
    public void pageInjectionTakesUrlsWithoutAQuery() throws Exception {
        AppConfig.versionName = "1.0";
        startMain();
        host.start(new Intent(host.app, CordovaWebActivity.class).putExtra("loadUrl", "file:///data/data/x/all/index.html"));
        WebView w = ReflectionHelpers.getField(host.top(), "webView");
        shadowOf(Looper.getMainLooper()).idle();
        ((NativePlugin) shadowOf(w).getJavascriptInterface("SysClientJs")).loadResoruces("{urls:['../../js/yt.js','../../css/yt.css'],callback:'ready'}");
        // Runs all queued loads at once, so only the final one, the callback, is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:ready()", shadowOf(w).getLastLoadedUrl());
    }

    /** The IP settings' download fetches the web base's all.zip (over 1 KiB: several scrambled blocks) and unpacks it. */
    @Test
    public void ipSettingsDownloadUnpacksTheWebBasePackage() throws Exception {
        // Random(1) makes the content repeatable. 16000 random bits in base 36 come to about 16000
        // / 5.17 ≈ 3,100 characters, well over the 1 KiB the test asks for.
        String html = "<html>" + new BigInteger(16000, new Random(1)).toString(36) + "</html>";
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the archive's central directory, so toByteArray runs
        // after the try block.
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("all/page/new.html"));
            z.write(html.getBytes("UTF-8"));
        }
        HomeServices.of(server).publishWebBase("mbank_web", b.toByteArray(), "<html></html>");
        // Points the web base at the server's files path for the "mbank_web" package that was just
        // published.
        TempStore.setValue(AppConfig.localServer + "/files/mbank_web/");
        host.start(new Intent(host.app, IPSettingsActivity.class));
        host.act(() -> host.top().findViewById(R.id.id_btn_download).performClick()).advance(10);
        // The download first asks for confirmation in an alert.
        confirm(alert());
        // The zip entry "all/page/new.html" ends up under data/data/<package>/.
        File page = new File("data/data/" + host.app.getPackageName() + "/all/page/new.html");
        // The download and unpacking finish asynchronously, so the test waits up to 30000 ms for
        // the success toast before it reads the file.
        assertTrue(host.until(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertEquals(html, new String(Files.readAllBytes(page.toPath()), "UTF-8"));
    }
}
