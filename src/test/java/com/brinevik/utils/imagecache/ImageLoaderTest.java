/*
 * Exercises the image loader's three sources: the network, the memory cache and the disk cache. A
 * loopback HTTP server counts every request and serves one 8x6 PNG. A count of one after three
 * displays therefore proves that the later views were filled from the caches. While waiting, the
 * main looper must be idled, because the decoded bitmap reaches the ImageView through it. Missing
 * and null URLs are then checked to leave no bitmap in the view.
 */
package com.brinevik.utils.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.brinevik.basic.R;
import com.brinevik.core.common.util.FileNameResolver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** Serves one picture on loopback; the test Activity plays a screen showing it. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private HttpServer server;
    /**
     * Counts every request the handler receives, including the ones answered with 404.
     */
    private final AtomicInteger downloads = new AtomicInteger();

    @Before
    public void serve() throws IOException {
        BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port; the test URL is built later from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                downloads.incrementAndGet();
                // Only this exact path gets the PNG; the -1 length sends the 404 with no response
                // body.
                if (ex.getRequestURI().getPath().equals("/fileServer/banner.png")) {
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(body);
                    out.close();
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                }
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static boolean waitForBitmap(ImageView view) throws InterruptedException {
        // Makes up to 250 rounds of 20 ms, about five seconds, and idles the main looper each time
        // so that posted results reach the view.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void downloadsOnceThenServesFromMemoryAndDiskCache() throws Exception {
        // External storage is reported as mounted before loading, since the disk cache file is
        // checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fileServer/banner.png";
        ImageLoader loader = ImageLoader.getInstance();

        ImageView first = new ImageView(activity);
        loader.display(url, first, R.drawable.key_shift_bg);
        // The view is tagged with its URL and shows the placeholder drawable at once, before the
        // download finishes.
        assertEquals(url, first.getTag());
        assertTrue(first.getDrawable() instanceof android.graphics.drawable.GradientDrawable);
        assertTrue(waitForBitmap(first));
        assertEquals(8, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        // The disk cache file is named by resolving the URL with the core resolver and sits under
        // the loader's cacheDir.
        assertTrue(new File(ImageLoader.cacheDir + FileNameResolver.resolve(url)).exists());

        ImageView second = new ImageView(activity);
        loader.display(url, second, R.drawable.key_shift_bg);
        assertTrue(waitForBitmap(second));
        // A fresh MemoryCache empties the memory level, so the third view cannot be filled from
        // memory; the count of one shows it still needed no new download.
        loader.memoryCache = new MemoryCache();
        ImageView third = new ImageView(activity);
        loader.display(url, third, R.drawable.key_shift_bg);
        assertTrue(waitForBitmap(third));
        assertEquals(1, downloads.get());

        ImageView missing = new ImageView(activity);
        // A URL the server answers with 404, then a null URL, both on the same view; neither puts
        // a bitmap in it.
        loader.display(url.replace("banner", "none"), missing, R.drawable.key_shift_bg);
        loader.display(null, missing, R.drawable.key_shift_bg);
        assertTrue(!waitForBitmapQuick(missing));
    }

    private static boolean waitForBitmapQuick(ImageView view) throws InterruptedException {
        // Unlike waitForBitmap, this always spends all 25 rounds, about half a second, and checks
        // the view only once at the end.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return view.getDrawable() instanceof BitmapDrawable;
    }
}
