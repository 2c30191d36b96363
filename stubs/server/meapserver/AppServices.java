// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the app's services that
// its start and main screens call (function packages, password random keys, banner ads, common menus, weather).
package meapserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import meapserver.MeapServer.Call;
import meapserver.MeapServer.Fault;
import meapserver.MeapServer.Reply;

/**
 * IManager.getNewFunctionList (the function packages it holds, each served scrambled as the client's installer reads
 * it), IManager.queryNewCommonFun, IRandomService.random, ICommonService.normal routed by the data's service_id, and
 * handler=weather. App versions (IManager.queryNewVersion) are the SDK services' "app.*" entries, set by publishApp.
 */
public final class AppServices {
    public static final String ICS = "com.scnx.action.common.ICommonService", IRANDOM = "com.scnx.action.common.IRandomService",
            OK = "0000000000";
    private static final Map<MeapServer, AppServices> BY_SERVER = new ConcurrentHashMap<>();

    /** A function package: where it sits in the app, its version and the file it is served from. */
    public static final class Function {
        public String key, name, group, path, version, file;
        public boolean force;
    }

    /** A business service behind ICommonService.normal: the request's data in, the reply's data out. */
    public interface Normal {
        Map<String, Object> call(Call c, Map<String, Object> data) throws Exception;
    }

    private final MeapServer server;
    private final File functionFile;
    public final Map<String, Function> functions = new ConcurrentSkipListMap<>(); // by funcKey
    public final Map<String, String> randoms = new ConcurrentHashMap<>(); // UUID -> random key
    public final Map<String, List<Map<String, Object>>> ads = new ConcurrentHashMap<>(); // by ad space id
    public final List<Map<String, Object>> menus = new CopyOnWriteArrayList<>(); // moduleID, moduleName, isLogin, ...
    public final Map<String, Map<String, Object>> weather = new ConcurrentHashMap<>(); // city code -> weather1, temp1, ...
    public final Map<String, Normal> normal = new ConcurrentHashMap<>(); // by service_id

    public AppServices(MeapServer s) {
        server = s;
        functionFile = new File(s.dataDir, "functions.properties");
        Properties p = new Properties();
        if (functionFile.isFile()) try (InputStream in = new FileInputStream(functionFile)) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String k : p.stringPropertyNames())
            if (k.endsWith(".version")) {
                Function f = new Function();
                f.key = k.substring(0, k.length() - 8);
                f.name = p.getProperty(f.key + ".name", f.key);
                f.group = p.getProperty(f.key + ".group", "");
                f.path = p.getProperty(f.key + ".path", "");
                f.version = p.getProperty(k);
                f.file = p.getProperty(f.key + ".file");
                f.force = "1".equals(p.getProperty(f.key + ".force"));
                functions.put(f.key, f);
            }
        s.register(SdkServices.IMANAGER, "getNewFunctionList", this::functionList)
                .register(SdkServices.IMANAGER, "queryNewCommonFun", this::commonMenus)
                .register(IRANDOM, "random", this::random).register(ICS, "normal", this::normal)
                .handler("weather", this::weather);
        normal.put("ebcp_advrt_qry_0001", this::advertisements);
        BY_SERVER.put(s, this);
    }

    public static AppServices of(MeapServer s) { return BY_SERVER.get(s); }

    // ------------------------------------------------------------------ publishing

    /** Holds a new app version: the newest, the minimum still allowed, the prompt and the package file. */
    public void publishApp(String version, String minVersion, String message, byte[] apk) throws IOException {
        String file = "app/mbank-" + version + ".apk";
        write(new File(server.state.files, file), apk);
        Properties v = server.state.versions;
        v.setProperty("app.version", version);
        v.setProperty("app.minVersion", minVersion);
        v.setProperty("app.message", message);
        v.setProperty("app.file", file);
        try (OutputStream o = new FileOutputStream(new File(server.dataDir, "versions.properties"))) {
            v.store(o, null);
        }
    }

    /** Holds a new version of a function package (a zip), stored scrambled as the client's installer expects. */
    public Function publishFunction(String key, String name, String group, String path, String version, boolean force,
                                    byte[] zip) throws IOException {
        Function f = new Function();
        f.key = key;
        f.name = name;
        f.group = group;
        f.path = path;
        f.version = version;
        f.force = force;
        f.file = "func/" + key + "-" + version + ".zip";
        write(new File(server.state.files, f.file), scramble(zip.clone()));
        functions.put(key, f);
        Properties p = new Properties();
        for (Function x : functions.values()) {
            p.setProperty(x.key + ".name", x.name);
            p.setProperty(x.key + ".group", x.group);
            p.setProperty(x.key + ".path", x.path);
            p.setProperty(x.key + ".version", x.version);
            p.setProperty(x.key + ".file", x.file);
            p.setProperty(x.key + ".force", x.force ? "1" : "0");
        }
        try (OutputStream o = new FileOutputStream(functionFile)) {
            p.store(o, null);
        }
        return f;
    }

    /** Holds a banner ad of a space, its picture served under the image server's /fileServer path. */
    public void publishAd(String space, String id, byte[] picture, String link) throws IOException {
        String url = "/ads/" + id + ".png";
        write(new File(server.state.files, "fileServer" + url), picture);
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("ID", id);
        ad.put("URL", url);
        ad.put("LINK", link);
        ad.put("TARGET", "_self");
        ad.put("TYPE", "1");
        ads.computeIfAbsent(space, k -> new CopyOnWriteArrayList<>()).add(ad);
    }

    private static void write(File f, byte[] data) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    /** The package file format: adjacent bytes swapped in every 1 KiB block, the first block's first 10 bytes kept. */
    public static byte[] scramble(byte[] data) {
        for (int block = 0; block < data.length; block += 1024)
            for (int i = block == 0 ? 10 : block; i + 1 < Math.min(block + 1024, data.length); i += 2) {
                byte t = data[i];
                data[i] = data[i + 1];
                data[i + 1] = t;
            }
        return data;
    }

    // ------------------------------------------------------------------ services

    private void functionList(Call c, Reply r) {
        for (Function f : functions.values()) {
            File file = new File(server.state.files, f.file);
            r.body.add(new Bean("appResource").put("funcKey", f.key).put("funcName", f.name).put("funcGroup", f.group)
                    .put("funcPath", f.path).put("fileSize", String.valueOf(file.length()))
                    .put("versionPath", server.state.fileUrl(f.file)).put("currentVersion", f.version)
                    .put("forceUp", f.force ? "1" : "0"));
        }
    }

    private void commonMenus(Call c, Reply r) {
        r.body.put("appCommList", json(menus));
    }

    private void random(Call c, Reply r) {
        String id = UUID.randomUUID().toString().replace("-", ""), key = UUID.randomUUID().toString().replace("-", "");
        randoms.put(id, key);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("random", key);
        d.put("UUID", id);
        r.body.put("data", json(d));
    }

    @SuppressWarnings("unchecked")
    private void normal(Call c, Reply r) throws Exception {
        Object data = Json.parse(c.require("data"));
        if (!(data instanceof Map)) throw new Fault(113, "data is not an object");
        Map<String, Object> d = (Map<String, Object>) data;
        Normal n = normal.get(String.valueOf(d.get("service_id")));
        if (n == null) throw new Fault(104, "service not found: " + d.get("service_id"));
        r.body.put("data", json(n.call(c, d)));
    }

    private Map<String, Object> advertisements(Call c, Map<String, Object> d) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("respCode", OK);
        out.put("respMsg", "");
        List<Map<String, Object>> l = ads.get(String.valueOf(d.get("MobilePortalADSpaceId")));
        if (l != null && !l.isEmpty()) out.put("MobilePortalAD", new ArrayList<>(l)); // a space without ads has no list
        return out;
    }

    private void weather(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, Object> w = weather.get(q.getOrDefault("city", "").replace(".html", ""));
        if (w == null) {
            MeapServer.send(ex, 404, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        MeapServer.send(ex, 200, json(Map.of("weatherinfo", w)).getBytes(StandardCharsets.UTF_8));
    }

    /** Writes maps, lists, strings, numbers and booleans as JSON text. */
    static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                b.append(b.length() == 0 ? "{" : ",").append(Json.quote(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (v instanceof List) {
            for (Object o : (List<?>) v) b.append(b.length() == 0 ? "[" : ",").append(json(o));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        return Json.quote(String.valueOf(v));
    }
}
