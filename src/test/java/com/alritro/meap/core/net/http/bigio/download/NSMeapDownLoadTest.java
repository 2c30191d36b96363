/*
 * Drives NSMeapDownLoadThread and NSMeapDownLoadService against files written into the test
 * server's files folder. Events records the listener callbacks in a log, and stoppedOnceLoaded
 * starts a download and stops it after the first bytes land on disk. That leaves a partial file,
 * which each test then finishes with a second transfer, either a new thread or the service binder.
 * The tests check the finished bytes, the failure path when the file has vanished from the server,
 * and unzipping.
 */
package com.alritro.meap.core.net.http.bigio.download;

import static com.alritro.meap.core.net.NetTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.net.NetTestSupport;
import com.alritro.meap.core.net.http.bigio.DataTransferThread;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import meapserver.SdkServices;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSMeapDownLoadTest {
    private Context ctx;
    private SdkServices server;

    /**
     * Callbacks arrive on the transfer thread while the test thread reads, hence the copy-on-write
     * log and the volatile fields.
     */
    static final class Events implements DataTransferThread.NSMeapOnStateChangeListener {
        final List<String> log = new CopyOnWriteArrayList<>();
        volatile String path;
        volatile Runnable stopOnceLoaded;

        public void onWaiting(String url) {}

        public void onStart(String url, String fileName) {
            log.add("start " + fileName);
        }

        /**
         * Acting only when current is above zero ensures some bytes are written before the stop.
         * Clearing the field first keeps later progress calls from stopping the transfer again.
         */
        public void onLoading(String url, int total, int current, int rate) {
            Runnable r = stopOnceLoaded;
            if (r != null && current > 0) {
                stopOnceLoaded = null;
                r.run();
            }
        }

        public void onSuccess(String url, String filePath, String response) {
            path = filePath;
            log.add("success");
        }

        public void onFailure(String url, String message) {
            log.add("failure " + message);
        }

        public void onStop(String url) {
            log.add("stop");
        }

        /**
         * A failure alone does not count as ended. The rejected-resume test therefore waits for
         * the stop that follows the failure.
         */
        boolean ended() {
            return log.contains("success") || log.contains("stop");
        }
    }

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = NetTestSupport.server().state;
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    /** Starts a download of url and stops it once its first bytes are on disk. */
    private Events stoppedOnceLoaded(String url) throws Exception {
        Events first = new Events();
        NSMeapDownLoadThread t = new NSMeapDownLoadThread(ctx, url, first, false);
        // The stop action is set before start, so it is already in place for the first progress
        // callback.
        first.stopOnceLoaded = t::stopDownLoad;
        t.start();
        await(first::ended);
        return first;
    }

    @Test
    public void aStoppedDownloadResumesWithARangeRequest() throws Exception {
        // 300000 bytes from a fixed seed are reproducible and large enough that the stop lands
        // mid-file, which the length check below requires.
        byte[] data = new byte[300000];
        new Random(3).nextBytes(data);
        Files.write(new File(server.files, "bill-2026.pdf").toPath(), data);
        String url = server.fileUrl("bill-2026.pdf");

        Events first = stoppedOnceLoaded(url);
        assertEquals("[start bill-2026.pdf, stop]", first.log.toString());
        // The partial file keeps the download's name in the default download folder, strictly
        // shorter than the full data.
        File part = new File(FilePathUtil.getDefaultDownLoadPath(ctx), "bill-2026.pdf");
        assertTrue(part.length() > 0 && part.length() < data.length);

        NSMeapDownLoadService.DownloadBinder binder = (NSMeapDownLoadService.DownloadBinder) Robolectric
                .setupService(NSMeapDownLoadService.class).onBind(new Intent());
        Events second = new Events();
        binder.startDownLoadByUrl(url, false, second);
        await(second::ended);
        assertEquals("success", second.log.get(second.log.size() - 1));
        // The resumed file must equal the served bytes exactly.
        assertArrayEquals(data, Files.readAllBytes(part.toPath()));
    }

    @Test
    public void aRejectedResumeEndsInFailureOnly() throws Exception {
        byte[] data = new byte[300000];
        new Random(5).nextBytes(data);
        File onServer = new File(server.files, "loan-2026.pdf");
        Files.write(onServer.toPath(), data);
        String url = server.fileUrl("loan-2026.pdf");
        Events first = stoppedOnceLoaded(url);

        assertTrue(onServer.delete()); // the resume request is answered 404
        Events second = new Events();
        new NSMeapDownLoadThread(ctx, url, second, false).start();
        // The expected log is exactly one failure followed by a stop, with no success.
        await(() -> second.log.contains("stop"));
        assertEquals("[failure 下载错误, stop]", second.log.toString());
    }

    @Test
    public void aResumedZipIsUnpackedWhereAFreshOneIs() throws Exception {
        // The large random entry hardly compresses, so the archive is big enough to be stopped
        // partway. The resumed zip must still be unpacked.
        byte[] scan = new byte[300000];
        new Random(8).nextBytes(scan);
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(server.files, "docs.zip")))) {
            z.putNextEntry(new ZipEntry("docs/index.html"));
            z.write("<html>docs</html>".getBytes());
            z.putNextEntry(new ZipEntry("docs/scan.bin"));
            z.write(scan);
            // putNextEntry closes the previous entry, so only the last one needs an explicit
            // closeEntry.
            z.closeEntry();
        }
        String url = server.fileUrl("docs.zip");
        Events first = stoppedOnceLoaded(url);
        assertEquals("[start docs.zip, stop]", first.log.toString());

        Events second = new Events();
        new NSMeapDownLoadThread(ctx, url, second, false).start();
        await(second::ended);
        assertEquals("success", second.log.get(second.log.size() - 1));
        File html = new File(FilePathUtil.getDefaultUnzipPath(ctx), "docs/index.html");
        assertEquals("<html>docs</html>", new String(Files.readAllBytes(html.toPath())));
    }

    @Test
    public void aZipIsUnpackedAfterDownload() throws Exception {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(server.files, "www.zip")))) {
            z.putNextEntry(new ZipEntry("www/index.html"));
            z.write("<html>bank</html>".getBytes());
            z.closeEntry();
        }
        Events e = new Events();
        new NSMeapDownLoadThread(ctx, server.fileUrl("www.zip"), e, false).start();
        await(e::ended);
        assertEquals("success", e.log.get(e.log.size() - 1));
        File html = new File(FilePathUtil.getDefaultUnzipPath(ctx), "www/index.html");
        assertEquals("<html>bank</html>", new String(Files.readAllBytes(html.toPath())));
        // The last broadcast is expected to report the finished unzip through its action and the
        // unzip_tag_name extra.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent done = sent.get(sent.size() - 1);
        assertEquals("com.jq.finish.unzip", done.getAction());
        assertEquals("unzip_success", done.getStringExtra("unzip_tag_name"));
    }
}
