/*
 * Drives NSMeapUploadThread and NSMeapUploadService against the test server, which keeps each
 * received upload in its uploads map under the token handed back on success. Test files are random
 * bytes from fixed seeds in the cache folder. Events logs every callback and can run one action at
 * the first progress report, which the tests use to stop a transfer or to change server state
 * mid-upload. The expected logs show progress after each 65536-byte chunk.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import static com.alritro.meap.core.net.NetTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alritro.meap.core.net.NetTestSupport;
import com.alritro.meap.core.net.http.bigio.DataTransferThread;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import meapserver.SdkServices;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSMeapUploadTest {
    private Context ctx;
    private SdkServices server;

    /** Records the states; stops the transfer at the first progress when asked. */
    static final class Events implements DataTransferThread.NSMeapOnStateChangeListener {
        final List<String> log = new CopyOnWriteArrayList<>();
        /**
         * Holds the onSuccess response, which serves as the key into server.uploads.
         */
        volatile String token;
        volatile Runnable onFirstLoading;

        public void onWaiting(String url) {}

        public void onStart(String url, String fileName) {
            log.add("start");
        }

        public void onLoading(String url, int total, int current, int rate) {
            log.add("loading " + current + "/" + total);
            // Reading then clearing the field makes the action run at most once, on the first
            // progress report.
            Runnable r = onFirstLoading;
            onFirstLoading = null;
            if (r != null) r.run();
        }

        public void onSuccess(String url, String filePath, String response) {
            token = response;
            log.add("success");
        }

        public void onFailure(String url, String message) {
            log.add("failure " + message);
        }

        public void onStop(String url) {
            log.add("stop");
        }

        boolean ended() {
            return log.contains("success") || log.contains("stop");
        }
    }

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = NetTestSupport.server().state;
    }

    /**
     * The same size and seed give identical content. The parent folder of name must already exist.
     */
    private File file(String name, int size, long seed) throws Exception {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        File f = new File(ctx.getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    @Test
    public void uploadsInChunksAndCompletesAtOnceWhenTheServerHasTheFile() throws Exception {
        File a = file("statement.pdf", 150000, 1);
        Events e = new Events();
        new NSMeapUploadThread(ctx, a.getPath(), null, e).start();
        await(e::ended);
        // 150000 bytes split as 65536, 65536 and 18928, so progress reads 65536, 131072 and then
        // 150000.
        assertEquals("[start, loading 65536/150000, loading 131072/150000, loading 150000/150000, success]", e.log.toString());
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(server.uploads.get(e.token).file.toPath()));

        // Same seed and size but a new name means identical content. No start and a single full
        // progress show the server already had the file, and the token matches the first upload's
        // token.
        File copy = file("statement-copy.pdf", 150000, 1);
        Events again = new Events();
        new NSMeapUploadThread(ctx, copy.getPath(), null, again).start();
        await(again::ended);
        assertEquals("[loading 150000/150000, success]", again.log.toString());
        assertEquals(e.token, again.token);
    }

    @Test
    public void aFileOfTheSameNameInAnotherFolderIsUploadedItself() throws Exception {
        // file does not create folders, so both are made here.
        new File(ctx.getCacheDir(), "june").mkdirs();
        new File(ctx.getCacheDir(), "july").mkdirs();
        // Different seeds give the same name different content. The stored bytes must be july's,
        // so a name match alone must not complete the upload.
        File june = file("june/scan.jpg", 100000, 6);
        File july = file("july/scan.jpg", 100000, 7);
        Events first = new Events();
        new NSMeapUploadThread(ctx, june.getPath(), null, first).start();
        await(first::ended);

        Events second = new Events();
        new NSMeapUploadThread(ctx, july.getPath(), null, second).start();
        await(second::ended);
        assertEquals("success", second.log.get(second.log.size() - 1));
        assertArrayEquals(Files.readAllBytes(july.toPath()), Files.readAllBytes(server.uploads.get(second.token).file.toPath()));
    }

    @Test
    public void aStoppedUploadResumesWhereTheServerStands() throws Exception {
        File b = file("contract.zip", 200000, 2);
        NSMeapUploadService.UploadBinder binder = (NSMeapUploadService.UploadBinder) Robolectric
                .setupService(NSMeapUploadService.class).onBind(new Intent());
        Events first = new Events();
        // Stops through the binder by path once the first chunk is reported.
        first.onFirstLoading = () -> binder.stopUpload(b.getPath());
        binder.startUpload(b.getPath(), null, first);
        await(first::ended);
        assertEquals("[start, loading 65536/200000, stop]", first.log.toString());
        NSMeapUploadBean saved = NSMeapUploadHelper.getInstance(ctx).getUploadBeanByFileName("contract.zip");
        // The helper's saved progress and the server's position both stand at one chunk, 65536.
        assertEquals(65536, saved.getProgress());
        assertEquals(65536, server.uploads.get(saved.getToken()).pos());

        Events second = new Events();
        binder.startUpload(b.getPath(), null, second);
        await(second::ended);
        // Index 1 follows the start entry. 131072 shows the next chunk went out from 65536 instead
        // of from zero.
        assertTrue(second.log.toString(), second.log.get(1).startsWith("loading 131072/"));
        assertEquals("success", second.log.get(second.log.size() - 1));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(server.uploads.get(second.token).file.toPath()));
    }

    @Test
    public void aRejectedChunkRestartsFromTheServerPositionAndEndsInSuccessOnly() throws Exception {
        File c = file("receipt.pdf", 200000, 4);
        byte[] data = Files.readAllBytes(c.toPath());
        Events e = new Events();
        // Appending bytes 65536 to 131071 puts the server at 131072. The client's pending chunk is
        // rejected and the restart reports 196608, which is 131072 plus one chunk.
        e.onFirstLoading = () -> { // the server already holds the second chunk, so it rejects the client's
            for (SdkServices.Upload u : server.uploads.values())
                if ("receipt.pdf".equals(u.fileName))
                    try (FileOutputStream o = new FileOutputStream(u.file, true)) {
                        o.write(data, 65536, 65536);
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
        };
        NSMeapUploadThread t = new NSMeapUploadThread(ctx, c.getPath(), null, e);
        t.start();
        // join bounds the wait at 20 seconds. The log assertion then requires a single success and
        // no failure entry.
        t.join(20000);
        assertEquals("[start, loading 65536/200000, start, loading 196608/200000, loading 200000/200000, success]",
                e.log.toString());
        assertArrayEquals(data, Files.readAllBytes(server.uploads.get(e.token).file.toPath()));
    }
}
