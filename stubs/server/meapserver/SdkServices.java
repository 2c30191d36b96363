// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the SDK's own services.
package meapserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import meapserver.MeapServer.Call;
import meapserver.MeapServer.Device;
import meapserver.MeapServer.Fault;
import meapserver.MeapServer.Reply;

/**
 * Device registration (IReg), big-file upload (IBigio + handler=upload), downloads (handler=download, /files/),
 * versions (IManager, autoUpdateVersion), server-sent commands (handler=sync) and their details (IOAService),
 * usage statistics (IStatistics) and the IP list's liveness probe (handler=echo, 201).
 */
public final class SdkServices {
    public static final String IREG = "c.n.m.reg.IReg", IBIGIO = "c.n.m.bigio.IBigio",
            IMANAGER = "com.alritro.meap.manager.api.IManager", IOA = "com.alritro.meap.esi.IOAService",
            ISTATISTICS = "com.alritro.meap.manager.IStatistics";

    /** An uploaded (or uploading) file. */
    public static final class Upload {
        public String token, fileName, digest;
        public long size;
        public File file;

        public long pos() { return file.length(); }
    }

    /** A queued command for a device. */
    public static final class Command {
        public final String messageId, paramUrl;
        public final int code;

        public Command(String messageId, int code, String paramUrl) {
            this.messageId = messageId;
            this.code = code;
            this.paramUrl = paramUrl;
        }
    }

    private final MeapServer server;
    private final SecureRandom random = new SecureRandom();
    /** The salt key of inner-network registration, the same setting as the client's "inner_salt". */
    public volatile String innerSalt = "INNER_SALT_PLACEHOLDER";
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    public final Map<String, List<Command>> commands = new ConcurrentHashMap<>(); // by deviceId
    public final Map<String, String> todos = new ConcurrentHashMap<>(); // command detail id -> title
    /** The usage statistics posted (IStatistics collectLaunch/collectOperation): each request's body, in order. */
    public final List<Bean> statistics = new CopyOnWriteArrayList<>();
    /** Registration messages to send by push (regId -> message JSON), for the push service to deliver. */
    public final Map<String, String> pushOutbox = new ConcurrentHashMap<>();
    /** app.version/minVersion/message/file/enforce, res.*, auto.*, module.ID.version/minVersion/maxVersion/file. */
    public final Properties versions = new Properties();
    public final File files, uploadDir;

    public SdkServices(MeapServer s) {
        server = s;
        files = new File(s.dataDir, "files");
        uploadDir = new File(s.dataDir, "uploads");
        files.mkdirs();
        uploadDir.mkdirs();
        File vp = new File(s.dataDir, "versions.properties");
        if (vp.isFile()) try (InputStream in = new FileInputStream(vp)) {
            versions.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.register(IREG, "regApp", this::regApp).register(IREG, "regetSalt", this::regetSalt)
                .register(IREG, "verify", this::verify).register(IREG, "modifyPushId", this::modifyPushId)
                .register(IBIGIO, "apply", this::apply).register(IBIGIO, "resume", this::resume)
                .register(IMANAGER, "queryNewVersion", this::queryNewVersion).register(IMANAGER, "getAppVersion", this::getAppVersion)
                .register(IMANAGER, "queryNewResVersion", this::queryNewResVersion)
                .register(IMANAGER, "DowoloadResVersion", this::downloadResVersion)
                .register(null, "autoUpdateVersion", this::autoUpdateVersion).register(IOA, "getInfo", this::getInfo)
                .handler("upload", this::chunk).handler("download", this::download).handler("files", this::download)
                .handler("sync", this::sync).handler("echo", (ex, q) -> MeapServer.send(ex, 201, "echo".getBytes()))
                .register(ISTATISTICS, "collectLaunch", (c, r) -> statistics.add(c.body))
                .register(ISTATISTICS, "collectOperation", (c, r) -> statistics.add(c.body));
        s.state = this;
    }

    private String randomText(int n) {
        String abc = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(abc.charAt(random.nextInt(abc.length())));
        return b.toString();
    }

    public String fileUrl(String name) { return "http://127.0.0.1:" + server.port() + "/files/" + name; }

    // ------------------------------------------------------------------ registration

    private Device device(Call c) throws Fault {
        if (c.device == null) throw new Fault(108, "unknown appToken");
        return c.device;
    }

    private void regApp(Call c, Reply r) throws Exception {
        String id = c.param("deviceId") != null ? c.param("deviceId") : c.deviceId();
        if (id == null || id.isEmpty()) throw new Fault(113, "missing deviceId");
        Device d = server.devices.computeIfAbsent(id, k -> new Device());
        d.deviceId = id;
        d.regType = c.head.getOrDefault("reg", "inner");
        d.pushToken = c.param("pushToken");
        d.appToken = Crypto.hex(Crypto.digest("SHA-256", (id + randomText(16)).getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        d.keys = Crypto.rsaPair();
        d.verified = false;
        if ("inner".equals(d.regType)) d.saltKey = innerSalt;
        else if ("mobile".equals(d.regType)) {
            d.saltKey = randomText(24);
            if (d.pushToken != null) pushOutbox.put(d.pushToken, new Bean("b").put("content", "?t=sys&opt=reg&saltKey=" + d.saltKey).toJson());
        } else {
            d.userCode = String.format("%06d", random.nextInt(1000000)); // sent to the user by SMS or e-mail
            d.saltKey = "000000000000000000" + d.userCode;
        }
        saltReply(d, r);
    }

    private void saltReply(Device d, Reply r) throws Exception {
        d.salt = randomText(16);
        String priv = Crypto.b64(d.keys.getPrivate().getEncoded());
        r.body.put("appToken", d.appToken).put("salt", Crypto.des3Encrypt(d.salt, d.saltKey))
                .put("privateKey", Crypto.des3Encrypt(priv, d.appToken + d.salt + d.deviceId));
    }

    private void regetSalt(Call c, Reply r) throws Exception {
        Device d = device(c);
        if (c.head.get("reg") != null) d.regType = c.head.get("reg");
        saltReply(d, r);
    }

    private void verify(Call c, Reply r) throws Exception {
        Device d = server.deviceByToken(c.param("appToken"));
        if (d == null) d = device(c);
        byte[] sig;
        try {
            sig = Crypto.rsa(Cipher.DECRYPT_MODE, Crypto.unb64(c.require("signature")), d.keys.getPublic());
        } catch (Fault f) {
            throw f;
        } catch (Exception e) {
            throw new Fault(501, "verify failed");
        }
        if (!d.salt.equals(new String(sig, StandardCharsets.UTF_8))) throw new Fault(501, "verify failed");
        d.verified = true;
        r.body.put("value", "success");
    }

    private void modifyPushId(Call c, Reply r) throws Exception {
        Device d = c.device != null ? c.device : server.devices.get(String.valueOf(c.deviceId()));
        if (d == null) throw new Fault(108, "unknown device");
        d.pushToken = c.require("pushToken");
        r.body.put("value", "success");
    }

    // ------------------------------------------------------------------ upload

    private void apply(Call c, Reply r) throws Exception {
        String digest = c.require("digest").toLowerCase();
        long size = c.body.num("fileSize", -1);
        if (size <= 0) throw new Fault(113, "bad fileSize");
        for (Upload u : uploads.values())
            if (u.digest.equals(digest) && u.size == size && u.pos() == size) { // the server already holds it
                r.body.put("fileToken", u.token).put("filePos", size);
                return;
            }
        Upload u = new Upload();
        u.token = randomText(20);
        u.fileName = c.require("fileName");
        u.digest = digest;
        u.size = size;
        u.file = new File(uploadDir, u.token);
        u.file.createNewFile();
        uploads.put(u.token, u);
        r.body.put("fileToken", u.token).put("filePos", 0L);
    }

    private void resume(Call c, Reply r) throws Exception {
        Upload u = uploads.get(c.require("fileToken"));
        if (u == null) throw new Fault(400, "file not exists");
        r.body.put("fileToken", u.token).put("filePos", u.pos());
    }

    private static void reply(HttpExchange ex, int code, String message, Bean body) throws IOException {
        Bean b = code == 0 ? body : new Bean("b").add(new Bean("error").put("message", message).put("case", message));
        byte[] out = new Bean("res").add(new Bean("h").put("code", code)).add(b).toJson().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/dataBean; charset=UTF-8");
        MeapServer.send(ex, 200, out);
    }

    private void chunk(HttpExchange ex, Map<String, String> q) throws IOException {
        Upload u = uploads.get(q.getOrDefault("fileToken", ""));
        byte[] data = Crypto.readAll(ex.getRequestBody());
        if (u == null) {
            reply(ex, 400, "file not exists", null);
            return;
        }
        synchronized (u) {
            long pos = Long.parseLong(q.getOrDefault("filePos", "-1"));
            if (pos != u.pos() || data.length != Integer.parseInt(q.getOrDefault("fileLength", "-1")) || pos + data.length > u.size) {
                reply(ex, 401, "file status: server holds " + u.pos(), null);
                return;
            }
            try (FileOutputStream o = new FileOutputStream(u.file, true)) {
                o.write(data);
            }
            if (u.pos() == u.size) {
                byte[] all = Files.readAllBytes(u.file.toPath());
                String d = Crypto.md5(Crypto.md5(String.valueOf(u.size)) + Crypto.hex(Crypto.digest("MD5", all)));
                if (!d.equals(u.digest)) {
                    u.file.delete();
                    u.file.createNewFile();
                    reply(ex, 402, "file verify fail", null);
                    return;
                }
            }
            reply(ex, 0, null, new Bean("b").put("result", u.pos() == u.size ? "WHOLE" : "PART").put("filePos", u.pos()));
        }
    }

    // ------------------------------------------------------------------ download

    private void download(HttpExchange ex, Map<String, String> q) throws IOException {
        File f = null;
        String name = null;
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            name = URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8);
            f = name.contains("..") ? null : new File(files, name);
        } else {
            Upload u = uploads.get(q.getOrDefault("fileToken", ""));
            if (u != null && u.pos() == u.size) {
                f = u.file;
                name = u.fileName;
            }
        }
        if (f == null || !f.isFile()) {
            MeapServer.send(ex, 404, new byte[0]);
            return;
        }
        long len = f.length(), from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) from = Long.parseLong(range.substring(6, range.indexOf('-')));
        if (from > len) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            MeapServer.send(ex, 416, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
        ex.sendResponseHeaders(range != null ? 206 : 200, len - from == 0 ? -1 : len - from);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream o = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        }
    }

    // ------------------------------------------------------------------ versions

    /** Compares dotted versions segment by segment, numerically where both are numbers. */
    public static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? new BigDecimal(p).compareTo(new BigDecimal(q)) : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    private String v(String key) { return versions.getProperty(key); }

    private void queryNewVersion(Call c, Reply r) throws Fault {
        if (v("app.version") == null) throw new Fault(400, "no app version");
        Bean a = new Bean("appVersion").put("version", v("app.version"));
        if (v("app.minVersion") != null) a.put("minVersion", v("app.minVersion"));
        a.put("message", versions.getProperty("app.message", "")).put("appPath", fileUrl(v("app.file")));
        r.body.add(a);
    }

    private void getAppVersion(Call c, Reply r) throws Fault {
        String p = "1".equals(c.param("version")) ? "app" : "res";
        if (v(p + ".version") == null) throw new Fault(400, "no " + p + " version");
        String mine = c.param("versionNumber") == null ? "0" : c.param("versionNumber");
        boolean newer = compare(v(p + ".version"), mine) > 0;
        r.body.put("versionNumber", v(p + ".version")).put("enforce", "true".equals(v(p + ".enforce")) ? "1" : "0")
                .put("versionToken", newer ? Crypto.md5(p + v(p + ".version")) : "")
                .put("versionUrl", fileUrl(v(p + ".file"))).put("promptInfo", versions.getProperty(p + ".message", ""))
                .put("versionDesc", versions.getProperty(p + ".message", ""));
    }

    private void queryNewResVersion(Call c, Reply r) {
        for (String k : versions.stringPropertyNames()) {
            if (!k.startsWith("module.") || !k.endsWith(".version")) continue;
            String id = k.substring(7, k.length() - 8);
            r.body.add(new Bean("appResource").put("moduleID", id).put("version", v(k))
                    .put("minVersion", versions.getProperty("module." + id + ".minVersion", "0"))
                    .put("maxVersion", versions.getProperty("module." + id + ".maxVersion", v(k))));
        }
    }

    private void downloadResVersion(Call c, Reply r) throws Fault {
        String id = c.require("funcKey"); // the module asked for; the client sends its local version too
        if (v("module." + id + ".file") == null) throw new Fault(400, "no resource package for " + id);
        r.body.add(new Bean("appResource").put("moduleID", id).put("resVersion", fileUrl(v("module." + id + ".file"))));
    }

    private void autoUpdateVersion(Call c, Reply r) {
        String have = c.param("version") == null ? "0" : c.param("version");
        boolean newer = v("auto.version") != null && compare(v("auto.version"), have) > 0;
        Bean u = new Bean("update").put("result", newer);
        if (newer) u.put("url", fileUrl(v("auto.file"))).put("version", v("auto.version"));
        r.body.add(u.put("message", newer ? versions.getProperty("auto.message", "") : "up to date"));
    }

    // ------------------------------------------------------------------ commands

    public void queueCommand(String deviceId, int code, String paramUrl) {
        commands.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(new Command(randomText(12), code, paramUrl));
    }

    private void sync(HttpExchange ex, Map<String, String> q) throws IOException {
        Device d = server.deviceByToken(q.get("appToken"));
        String salt = d == null || d.salt == null ? "" : d.salt;
        boolean signed = false;
        if (d != null) for (String kv : ex.getRequestURI().getRawQuery().split("&"))
            signed |= kv.equals("sign=" + Crypto.md5(salt + "android/" + d.deviceId + salt));
        if (!signed) {
            reply(ex, 110, "invalid sign", null);
            return;
        }
        List<Command> list = commands.remove(d.deviceId);
        if (list == null) list = new ArrayList<>();
        boolean multi = ex.getRequestURI().getPath().contains("sync-front");
        // sync-front answers the unparsed {"multi":[{"ins":[..]},..]}; the gateway a parsed res{h,b{ins..}}
        Bean b = new Bean(multi ? "multi" : "b");
        for (Command cmd : list)
            b.add(new Bean("ins").put("code", cmd.code).put("messageId", cmd.messageId).put("paramUrl", cmd.paramUrl));
        ex.getResponseHeaders().set("X-URL", "?cipher=no&forward=" + multi);
        ex.getResponseHeaders().set("Content-Type", "application/dataBean; charset=UTF-8");
        String out = multi ? b.toJson() : new Bean("res").add(new Bean("h").put("code", 0)).add(b).toJson();
        MeapServer.send(ex, 200, out.getBytes(StandardCharsets.UTF_8));
    }

    private void getInfo(Call c, Reply r) throws Fault {
        for (String id : c.require("id").split("&")) {
            String title = todos.get(id);
            if (title == null) throw new Fault(113, "no item " + id);
            r.body.add(new Bean("item").put("id", id).put("title", title));
        }
    }
}
