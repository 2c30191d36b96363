// Replacement for the MEAP gateway, which can't be had here: a small working gateway on 127.0.0.1 (JDK only).
// Start alone: mvn -q test-compile, then java -cp target/test-classes meapserver.MeapServer 8080 [dataDir]
package meapserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;

/**
 * Decodes the client's request bean (req{h{u|m..},b{..}}, query/headers format, sign, appToken, cipher, zip), routes it by
 * interface i and method m through a registry of services, and answers res{h{code,..},b{..}} signed, encrypted and
 * gzipped as the request asked. Raw handlers (query "handler=") serve uploads, downloads and the like.
 */
public final class MeapServer {

    /** A registered device: its keys and tokens. */
    public static final class Device {
        public String deviceId, appToken, salt, saltKey, regType, pushToken, userCode;
        public KeyPair keys;
        public boolean verified;
    }

    /** A service failure answered as an error bean with this code. */
    public static final class Fault extends Exception {
        public final int code;

        public Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One decoded request. */
    public static final class Call {
        public final MeapServer server;
        public final Map<String, String> query, head;
        public final Headers headers;
        public final Bean body;
        public final boolean urlMode;
        public Device device;

        Call(MeapServer server, Map<String, String> query, Map<String, String> head, Headers headers, Bean body, boolean urlMode) {
            this.server = server;
            this.query = query;
            this.head = head;
            this.headers = headers;
            this.body = body;
            this.urlMode = urlMode;
        }

        public String param(String name) { return body.str(name); }

        public String require(String name) throws Fault {
            String v = param(name);
            if (v == null || v.isEmpty()) throw new Fault(113, "missing parameter " + name);
            return v;
        }

        public String deviceId() { return head.get("deviceId"); }
    }

    /** What a service answers: values/children of b, extra head values, or a raw text handed back unparsed. */
    public static final class Reply {
        public final Bean body = new Bean("b");
        public final Map<String, Object> head = new LinkedHashMap<>();
        public String raw;
    }

    public interface Service {
        void call(Call c, Reply r) throws Exception;
    }

    public interface Handler {
        void handle(HttpExchange ex, Map<String, String> query) throws IOException;
    }

    public final Map<String, Device> devices = new ConcurrentHashMap<>(); // by deviceId
    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    public final File dataDir;
    /** The SDK services' state, once they are registered. */
    public SdkServices state;
    private HttpServer http;

    public MeapServer(File dataDir) {
        this.dataDir = dataDir;
        dataDir.mkdirs();
    }

    /** Registers a service for interface i (null: any or none) and method m. */
    public MeapServer register(String i, String m, Service s) {
        services.put((i == null ? "" : i) + "#" + m, s);
        return this;
    }

    public MeapServer handler(String name, Handler h) {
        handlers.put(name, h);
        return this;
    }

    public Device deviceByToken(String appToken) {
        if (appToken == null || appToken.isEmpty()) return null;
        for (Device d : devices.values()) if (appToken.equals(d.appToken)) return d;
        return null;
    }

    public MeapServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "meap-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** The gateway address the client's MEAP_SERVER_HOST points at. */
    public String url() { return "http://127.0.0.1:" + port() + "/service.jws"; }

    public static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null) return m;
        if (q.startsWith("?")) q = q.substring(1);
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Handler h = handlers.get(ex.getRequestURI().getPath().startsWith("/files/") ? "files" : query.getOrDefault("handler", ""));
            if (h != null) h.handle(ex, query);
            else meap(ex, query);
        } catch (Exception e) {
            String reason = String.valueOf(e.getMessage());
            ex.getResponseHeaders().set("X-Reason", Base64.getEncoder().encodeToString(reason.getBytes(StandardCharsets.UTF_8)));
            send(ex, 400, new byte[0]);
        } finally {
            ex.close();
        }
    }

    public static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    private void meap(HttpExchange ex, Map<String, String> query) throws Exception {
        Headers rh = ex.getRequestHeaders();
        byte[] raw = Crypto.readAll(ex.getRequestBody());
        if ("gzip".equalsIgnoreCase(rh.getFirst("Content-Encoding"))) raw = Crypto.gunzip(raw);
        String text = raw.length > 0 ? new String(raw, StandardCharsets.UTF_8) : query.get("d");
        if (text == null || text.isEmpty()) throw new IllegalArgumentException("empty request");
        String format = query.getOrDefault("format", rh.getFirst("format") == null ? "json" : rh.getFirst("format"));
        boolean xml = "xml".equalsIgnoreCase(format);
        Bean req = xml ? Bean.parseXml(text.trim()) : Bean.parseJson(text.trim());
        Bean h = req.child("h"), b = req.child("b");
        if (h == null) throw new IllegalArgumentException("request without head");
        boolean urlMode = h.get("u") != null;
        Map<String, String> head = new LinkedHashMap<>();
        if (urlMode) head.putAll(parseQuery(h.str("u")));
        else for (String k : h.values.keySet()) head.put(k, h.str(k));
        Call c = new Call(this, query, head, rh, b == null ? new Bean("b") : b, urlMode);
        String appToken = urlMode ? query.get("appToken") : rh.getFirst("appToken");
        c.device = deviceByToken(appToken);
        if (c.device == null && c.deviceId() != null) c.device = devices.get(c.deviceId());
        String salt = c.device != null && c.device.salt != null ? c.device.salt : "";
        String sign = urlMode ? query.get("sign") : rh.getFirst("sign");
        String cipher = urlMode ? query.get("cipher") : rh.getFirst("cipher");
        boolean zip = urlMode ? "gzip".equals(query.get("zip")) : rh.getFirst("gzip") != null;

        Reply r = new Reply();
        int code = 0;
        String message = null;
        try {
            if (sign != null && !sign.equals(Crypto.md5(salt + (xml ? req.toJson() : text.trim()) + salt)))
                throw new Fault(110, "invalid sign");
            Service s = services.get(head.getOrDefault("i", "") + "#" + head.get("m"));
            if (s == null) s = services.get("#" + head.get("m"));
            if (s == null) throw new Fault(104, "service not found: " + head.get("i") + "." + head.get("m"));
            s.call(c, r);
        } catch (Fault f) {
            code = f.code;
            message = f.getMessage();
        } catch (Exception e) {
            code = 112;
            message = String.valueOf(e);
        }
        String out;
        if (r.raw != null && code == 0) out = r.raw;
        else {
            Bean rh2 = new Bean("h").put("code", code);
            for (Map.Entry<String, Object> e : r.head.entrySet()) rh2.put(e.getKey(), e.getValue());
            Bean body = code == 0 ? r.body : new Bean("b").add(new Bean("error").put("message", message).put("case", message));
            Bean res = new Bean("res").add(rh2).add(body);
            out = xml ? res.toXml() : res.toJson();
        }
        byte[] data = out.getBytes(StandardCharsets.UTF_8);
        String outSign = sign != null ? Crypto.md5(salt + out + salt) : null;
        if ("desede".equals(cipher) || "rsa".equals(cipher)) {
            if (c.device == null) throw new IllegalStateException("cipher " + cipher + " needs a registered device");
            data = "rsa".equals(cipher) ? Crypto.rsa(Cipher.ENCRYPT_MODE, data, c.device.keys.getPublic())
                    : Crypto.des3(Cipher.ENCRYPT_MODE, data, c.device.appToken + salt + c.device.deviceId);
            data = Crypto.b64(data).getBytes(StandardCharsets.US_ASCII);
        } else cipher = "no";
        if (zip) data = Crypto.gzip(data);
        Headers o = ex.getResponseHeaders();
        o.set("Content-Type", "application/dataBean; charset=UTF-8");
        if (urlMode) {
            o.set("X-URL", "?" + (outSign != null ? "sign=" + outSign + "&" : "") + (zip ? "zip=gzip&" : "") + "cipher=" + cipher
                    + "&forward=" + (r.raw != null && code == 0));
        } else {
            if (outSign != null) o.set("X-Security-Sign", outSign);
            o.set("gizp", String.valueOf(zip));
            o.set("cipher", cipher);
            o.set("X-Format", String.valueOf(r.raw != null && code == 0));
        }
        send(ex, 200, data);
    }

    /** A server with the SDK's own services; the app's services register on the same server. */
    public static MeapServer withSdkServices(File dataDir) {
        MeapServer s = new MeapServer(dataDir);
        new SdkServices(s);
        new AppServices(s);
        new UserServices(s);
        new HomeServices(s);
        new BranchServices(s);
        new RateServices(s);
        new QrServices(s);
        new PluginServices(s);
        new UploadServices(s);
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "target/meap-server");
        MeapServer s = withSdkServices(dir).start(port);
        System.out.println("MEAP server replacement on " + s.url() + " (data " + dir.getAbsolutePath() + ")");
        Thread.currentThread().join();
    }
}
