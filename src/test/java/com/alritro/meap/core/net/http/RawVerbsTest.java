/*
 * Exercises NSMeapHttpClient against local servers. The shared test server gets named handlers in
 * setUp, and each request picks one through the handler query parameter. The HTTPS test starts its
 * own HttpsServer instances with a freshly generated key. Every call is asynchronous, so each gets
 * its own Result, whose get blocks until the reply text or the failure is stored. The flaky and
 * dropped counters let tests count how many attempts reached the server.
 */
package com.alritro.meap.core.net.http;

import static com.alritro.meap.core.net.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alritro.meap.core.net.NetTestSupport;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import meapserver.MeapServer;

import org.apache.http.Header;
import org.apache.http.NoHttpResponseException;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RawVerbsTest {
    /**
     * JUnit makes a new instance per test, so both counters start at zero each time. The drop
     * handler only counts and never replies, so every attempt against it ends without a response.
     */
    private final AtomicInteger flaky = new AtomicInteger(), dropped = new AtomicInteger();
    private Context ctx;
    private String base;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MeapServer server = NetTestSupport.server();
        base = "http://127.0.0.1:" + server.port() + "/raw";
        server.handler("echo", (ex, q) -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply joins method, query x, first X-Bank header and raw body with spaces. A
            // missing x prints as null, and an empty body leaves a trailing space.
            String out = ex.getRequestMethod() + " x=" + q.get("x") + " h=" + ex.getRequestHeaders().getFirst("X-Bank") + " " + body;
            MeapServer.send(ex, 200, out.getBytes(StandardCharsets.UTF_8));
        }).handler("auth", (ex, q) -> {
            String a = ex.getRequestHeaders().getFirst("Authorization");
            // Without credentials the handler answers 401 with a Basic challenge, so the client
            // must repeat the request with an Authorization header.
            if (a == null) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"bank\"");
                MeapServer.send(ex, 401, new byte[0]);
            } else {
                // substring(6) drops the "Basic " prefix before Base64 decoding, so the reply is
                // the user and password joined by a colon.
                MeapServer.send(ex, 200, new String(java.util.Base64.getDecoder().decode(a.substring(6))).getBytes());
            }
        }).handler("slow", (ex, q) -> {
            try {
                // 1500 ms outlasts the 300 ms timeout the retry test sets. An interrupt makes the
                // handler return without replying.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            MeapServer.send(ex, 200, "late".getBytes());
        }).handler("flaky", (ex, q) -> {
            // The first call returns without sending anything, which the test expects the client
            // to treat as a dropped connection and retry. Later calls get a reply.
            if (flaky.incrementAndGet() > 1) MeapServer.send(ex, 200, "second try".getBytes());
        }).handler("drop", (ex, q) -> dropped.incrementAndGet());
    }

    /**
     * Adapts the callbacks to a blocking value: onSuccess stores the text and onFailure the
     * exception in one reference, so one get checks either outcome.
     */
    private final class Result extends NSMeapAsyncHttpResponseHandler {
        final AtomicReference<Object> value = new AtomicReference<>();

        Result() {
            super(null, ctx);
        }

        @Override
        protected void onSuccess(int status, Header[] headers, String content) {
            value.set(content);
        }

        @Override
        public void onFailure(Exception e) {
            value.set(e);
        }

        /**
         * A null content would leave the reference empty, so the wait would not finish.
         */
        Object get() throws InterruptedException {
            await(() -> value.get() != null);
            return value.get();
        }
    }

    @After
    public void resetGateway() {
        NetTestSupport.reset();
    }

    @Test
    public void verbsHeadersParamsAndBasicAuth() throws Exception {
        NSMeapHttpClient client = new NSMeapHttpClient(ctx);
        // This client-wide header is expected on every request. The POST below passes its own
        // X-Bank, and the echo must show that value first.
        client.addHeader("X-Bank", "cmb");
        NSMeapRequestParams p = new NSMeapRequestParams();
        // The echo must print the space unchanged, so x has to be encoded and decoded correctly.
        p.put("x", "1 2");
        p.put("handler", "echo");
        Result get = new Result();
        client.get(ctx, base, null, p, get);
        assertEquals("GET x=1 2 h=cmb ", get.get());

        NSMeapRequestParams form = new NSMeapRequestParams();
        form.put("amount", "10.5");
        Result post = new Result();
        // Form params go in the body, not the query, so the echo shows x=null and the body
        // amount=10.5.
        client.post(ctx, base + "?handler=echo", new Header[] { new BasicHeader("X-Bank", "icbc") }, form, null, post);
        assertEquals("POST x=null h=icbc amount=10.5", post.get());

        Result put = new Result();
        client.put(ctx, base + "?handler=echo&x=3", null, new StringEntity("body"), "text/plain", put);
        assertEquals("PUT x=3 h=cmb body", put.get());
        Result delete = new Result();
        client.delete(ctx, base + "?handler=echo", null, delete);
        assertEquals("DELETE x=null h=cmb ", delete.get());
        Result download = new Result();
        // download is expected to give exactly the GET reply above, so it must send a GET with the
        // same query and header.
        client.download(base, p, download);
        assertEquals("GET x=1 2 h=cmb ", download.get());

        // The expected reply is the decoded credentials, which shows the client answered the 401
        // challenge with them.
        client.setBasicAuth("teller", "s3cret");
        Result auth = new Result();
        client.get(ctx, base + "?handler=auth", null, null, auth);
        assertEquals("teller:s3cret", auth.get());
    }

    @Test
    public void aDroppedConnectionIsRetriedButATimeoutIsNot() throws Exception {
        NSMeapHttpClient client = new NSMeapHttpClient(ctx);
        Result retried = new Result();
        // flaky at 2 shows there was exactly one retry after the unanswered first attempt.
        client.get(ctx, base + "?handler=flaky", null, null, retried);
        assertEquals("second try", retried.get());
        assertEquals(2, flaky.get());

        client.setTimeout(300);
        Result slow = new Result();
        client.get(ctx, base + "?handler=slow", null, null, slow);
        assertTrue(slow.get() instanceof SocketTimeoutException);
    }

    @Test
    public void aDroppedRequestIsTriedAsOftenAsTheRetryHandlerSays() throws Exception {
        NSMeapHttpClient client = new NSMeapHttpClient(ctx);
        // A count of 2 means the first attempt plus two retries, hence dropped at 3.
        client.setHttpRequestRetryHandler(new NSMeapRetryHandler(2));
        Result failed = new Result();
        client.get(ctx, base + "?handler=drop", null, null, failed);
        assertTrue(failed.get() instanceof NoHttpResponseException);
        assertEquals(3, dropped.get());
    }

    @Test
    public void httpsTrustsOnlyTheGivenTrustStore() throws Exception {
        File dir = Files.createTempDirectory("tls").toFile();
        File p12 = new File(dir, "server.p12");
        Process k = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "secret1").redirectErrorStream(true).start();
        // Draining the output before waitFor stops the process from blocking on a full pipe.
        k.getInputStream().readAllBytes();
        assertEquals(0, k.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(p12)) {
            ks.load(in, "secret1".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret1".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", ex -> MeapServer.send(ex, 200, "secure".getBytes()));
        https.start();
        try {
            String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
            NSMeapHttpClient untrusting = new NSMeapHttpClient(ctx);
            // With no retries, a single attempt fails. The self-signed certificate is not trusted
            // by default, so SSLException is expected.
            untrusting.setHttpRequestRetryHandler(new NSMeapRetryHandler(0));
            Result refused = new Result();
            untrusting.get(ctx, url, null, null, refused);
            assertTrue(refused.get() instanceof SSLException);

            NSMeapHttpClient trusting = new NSMeapHttpClient(ctx);
            // Trusting ks, which holds the server's own certificate, lets the same request
            // succeed.
            trusting.setSSLTrustKey(null, new KeyStore[] { ks }, null);
            Result ok = new Result();
            trusting.get(ctx, url, null, null, ok);
            assertEquals("secure", ok.get());

            KeyStore empty = KeyStore.getInstance("PKCS12");
            empty.load(null, null);
            NSMeapHttpClient secondTrust = new NSMeapHttpClient(ctx); // the server's certificate only in the second trust store
            // Success here requires the client to use trust stores beyond the first.
            secondTrust.setSSLTrustKey(null, new KeyStore[] { empty, ks }, null);
            Result trusted = new Result();
            secondTrust.get(ctx, url, null, null, trusted);
            assertEquals("secure", trusted.get());

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext mutual = SSLContext.getInstance("TLS");
            mutual.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsServer clientAuth = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            clientAuth.setHttpsConfigurator(new HttpsConfigurator(mutual) {
                @Override
                public void configure(HttpsParameters params) {
                    // The handshake fails unless the client presents a certificate this server
                    // trusts, and it trusts only the one in ks.
                    SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                    ssl.setNeedClientAuth(true);
                    params.setSSLParameters(ssl);
                }
            });
            clientAuth.createContext("/", ex -> MeapServer.send(ex, 200, "mutual".getBytes()));
            clientAuth.start();
            try {
                NSMeapHttpClient secondKey = new NSMeapHttpClient(ctx); // the client's key only in the second key store
                // Passwords match key stores by position, null for the empty one, so the key must
                // come from the second store.
                secondKey.setSSLTrustKey(new KeyStore[] { empty, ks }, new KeyStore[] { ks }, new String[] { null, "secret1" });
                Result signedIn = new Result();
                secondKey.get(ctx, "https://127.0.0.1:" + clientAuth.getAddress().getPort() + "/", null, null, signedIn);
                assertEquals("mutual", signedIn.get());
            } finally {
                // The nested finally blocks stop both servers even when an assertion fails.
                clientAuth.stop(0);
            }
        } finally {
            https.stop(0);
        }
    }
}
