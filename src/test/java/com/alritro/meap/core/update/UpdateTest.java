/*
 * Drives the app, resource, module and silent update managers against the test gateway's version
 * properties and file folder. Each test sets version entries on the server, starts a check or
 * download, then waits either for a Handler message with a given what code or for a preference
 * value, since results arrive asynchronously. Packages are zipped on the fly into the server's
 * file folder, and the gateway is reset after each test.
 */
package com.alritro.meap.core.update;

import static com.alritro.meap.core.net.NetTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alritro.meap.core.common.ZipUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.net.NetTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import meapserver.SdkServices;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Activity activity;
    private SdkServices server;
    /**
     * Written by the handler and read by polling streams; copy-on-write lets a stream iterate a
     * snapshot while appends go on.
     */
    private final List<Message> got = new CopyOnWriteArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = NetTestSupport.server().state;
        // The version table is shared, so it is emptied first so that entries left by an earlier
        // test cannot change the result.
        server.versions.clear();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is stored;
                // keeping msg itself would later show cleared fields.
                Message copy = Message.obtain(msg);
                got.add(copy);
            }
        };
    }

    /**
     * Writes a one-entry zip with the given entry path and UTF-8 text into the server's file
     * folder.
     */
    private void zip(String name, String entry, String text) throws Exception {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(server.files, name)))) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(text.getBytes("UTF-8"));
            z.closeEntry();
        }
    }

    /**
     * Waits until a message with the code has arrived and returns the first such one, so an
     * earlier message with the same code wins.
     */
    private Message awaitWhat(int what) throws InterruptedException {
        await(() -> got.stream().anyMatch(m -> m.what == what));
        return got.stream().filter(m -> m.what == what).findFirst().get();
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    @Test
    public void checkVersionComparesWithTheServersVersion() throws Exception {
        server.versions.setProperty("app.version", "1.1");
        server.versions.setProperty("app.minVersion", "0.9");
        server.versions.setProperty("app.file", "mbank-1.1.apk");
        new NSMeapAppUpdateManager(activity).checkVersion(handler);
        // Server version 1.1 gives key 2 plus the URL of the configured file; after the version
        // drops to 1.0 the key is 0, and the earlier messages are cleared so awaitWhat(0) sees
        // only the second reply.
        JSONObject newer = new JSONObject((String) awaitWhat(0).obj);
        assertEquals(2, newer.getInt("key"));
        assertEquals(server.fileUrl("mbank-1.1.apk"), newer.getString("appPath"));

        got.clear();
        server.versions.setProperty("app.version", "1.0");
        new NSMeapAppUpdateManager(activity).checkVersion(handler);
        assertEquals(0, new JSONObject((String) awaitWhat(0).obj).getInt("key"));
    }

    @Test
    public void appUpdateAsksThenDownloadsTheApk() throws Exception {
        byte[] apk = "PK-apk-1.1".getBytes();
        Files.write(new File(server.files, "mbank-1.1.apk").toPath(), apk);
        server.versions.setProperty("app.version", "1.1");
        server.versions.setProperty("app.file", "mbank-1.1.apk");
        new NSMeapUpdateManager(activity).checkUpdate(handler, true, "android");
        // The app update asks first; clicking the positive button starts the download, and message
        // 202 carries the saved path whose bytes must equal the served file.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Message done = awaitWhat(202);
        assertArrayEquals(apk, Files.readAllBytes(new File(done.getData().getString("path")).toPath()));
    }

    @Test
    public void enforcedResourceUpdateIsCopiedIntoTheAppPath() throws Exception {
        zip("www7.zip", "www7/index.html", "<p>v7</p>");
        server.versions.setProperty("res.version", "7");
        server.versions.setProperty("res.file", "www7.zip");
        server.versions.setProperty("res.enforce", "true");
        // With res.enforce true the test clicks no dialog; message 203 follows once the entry is
        // copied under the app path and smallVersion is set to 7.
        new NSMeapUpdateManager(activity).checkUpdate(handler, false, "android");
        awaitWhat(203);
        File copied = new File(FilePathUtil.getAppPath(activity), "www7/index.html");
        assertEquals("<p>v7</p>", new String(Files.readAllBytes(copied.toPath()), "UTF-8"));
        assertEquals("7", SharedUtil.getString(activity, "versionCode", "smallVersion"));
    }

    @Test
    public void moduleResourcesAreCheckedAndUnpackedPerModule() throws Exception {
        // a module package is not named .zip: the download thread would unpack and delete a .zip itself
        zip("loan-2.0.pkg", "loan/rate.json", "{\"rate\":3.1}");
        server.versions.setProperty("module.loan.version", "2.0");
        server.versions.setProperty("module.loan.file", "loan-2.0.pkg");
        NSMeapResUpdateManager res = new NSMeapResUpdateManager(activity);
        res.checkResVersion("loan", handler);
        JSONArray news = (JSONArray) awaitWhat(3).obj;
        assertEquals("loan", news.getJSONObject(0).getString("moduleID"));
        assertEquals("有新版本", news.getJSONObject(0).getString("message"));

        List<String> unzipped = new CopyOnWriteArrayList<>();
        // The callback gets the downloaded file and the target folder; here it records the source
        // and unpacks into dest + "/", and the test then waits for the extracted file.
        res.dowoloadResVersion("loan", (src, dest) -> {
            unzipped.add(src);
            return ZipUtil.unZipResourcePackage(src, dest + "/");
        });
        await(() -> !unzipped.isEmpty());
        File rate = new File(res.getResModelFilePath("loan"), "loan/rate.json");
        await(rate::exists);
        assertTrue(unzipped.get(0).endsWith("loan-2.0.pkg"));
    }

    @Test
    public void anUnpackedModuleRecordsTheServersVersion() throws Exception {
        zip("card-3.0.pkg", "card/limit.json", "{\"limit\":500}");
        server.versions.setProperty("module.card.version", "3.0");
        server.versions.setProperty("module.card.file", "card-3.0.pkg");
        NSMeapResUpdateManager res = new NSMeapResUpdateManager(activity);
        res.checkResVersion("card", handler);
        awaitWhat(3);
        // The callback reports success without unpacking, which is enough for the manager to
        // record 3.0 under card_version.
        res.dowoloadResVersion("card", (src, dest) -> true);
        await(() -> "3.0".equals(SharedUtil.getString(activity, "res_sp_file", "card_version", "")));
    }

    @Test
    public void moduleVersionsCompareByNumber() throws Exception {
        // 1.10 against a stored 1.9 must count as newer: as text 1.10 sorts before 1.9, but by
        // number 10 exceeds 9, so the reply reports a new version with compel 0.
        server.versions.setProperty("module.loan.version", "1.10");
        SharedUtil.putString(activity, "res_sp_file", "loan_version", "1.9");
        new NSMeapResUpdateManager(activity).checkResVersion("loan", handler);
        JSONObject loan = ((JSONArray) awaitWhat(3).obj).getJSONObject(0);
        assertEquals("0", loan.getString("compel"));
        assertEquals("有新版本", loan.getString("message"));
    }

    @Test
    public void aModuleDownloadGetsThatModulesPackage() throws Exception {
        zip("loan-2.1.pkg", "loan/rate.json", "{\"rate\":3.1}");
        // A second module's file is also configured, so the download must choose the loan package
        // by module id.
        server.versions.setProperty("module.loan.file", "loan-2.1.pkg");
        server.versions.setProperty("module.card.file", "card-1.0.pkg");
        List<String> unzipped = new CopyOnWriteArrayList<>();
        new NSMeapResUpdateManager(activity).dowoloadResVersion("loan", (src, dest) -> unzipped.add(src));
        await(() -> !unzipped.isEmpty());
        assertTrue(unzipped.get(0), unzipped.get(0).endsWith("loan-2.1.pkg"));
    }

    @Test
    public void silentUpdateDownloadsTheNewerPackage() throws Exception {
        zip("patch-3.zip", "patch/a.js", "var v=3;");
        server.versions.setProperty("auto.version", "3");
        server.versions.setProperty("auto.file", "patch-3.zip");
        SharedUtil.putString(activity, "versionCode", "smallVersion", "2");
        Context app = activity.getApplicationContext();
        // The silent check runs on its own thread, and the test waits for the stored smallVersion
        // to move from 2 to 3 before joining it.
        Thread t = new Thread(() -> new NSMeapUpdateSyncManager(app).autoCheckVersion(false, 1));
        t.start();
        await(() -> "3".equals(SharedUtil.getString(app, "versionCode", "smallVersion")));
        t.join();
    }
}
