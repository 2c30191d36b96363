// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the user services of the
// login, register, gesture, legacy-user password, token and log-out screens.
package meapserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.LongSupplier;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import meapserver.MeapServer.Call;
import meapserver.MeapServer.Reply;

/**
 * Users it holds (users.properties in the data dir) and registers, passwords sent as "UUID|ciphertext" checked after
 * decrypting with the random key issued under that UUID (IRandomService.random), SMS codes it issues and checks (each
 * also appended to sms.txt, the "phone"), captchas it draws, failed-attempt counts and locks, gesture passwords,
 * security flags, device bindings and token activation codes. Sessions are kept per device id.
 */
public final class UserServices {
    public static final String ILOGIN = "com.scnx.action.login.ILoginService", IIMAGE = "com.scnx.action.common.ImageService",
            OK = AppServices.OK;
    public static final int MAX_TRIES = 5;
    public static final long SMS_TTL = 300_000, SMS_INTERVAL = 60_000, LOCK_TIME = 86_400_000;
    /** Index in secrtyType of the token flag ("12"); type "NN" sits at index NN-1. */
    public static final int TOKEN_FLAG = 11;

    /** A user: ids, password hashes, counts, locks, flags (userFlag "2"/"3" = legacy user whose password must be re-set). */
    public static final class User {
        public String userId, userName = "", email = "", mobile = "", nickName = "", picUrl = "", userFlag = "1",
                pwdHash, gestureHash, lastSuccLogin = "", secrtyType = "0000000000000000", devices = "", tokenSn, tokenAc;
        public int failures, gestureFailures;
        public long lockedUntil;
        public boolean gestureLocked, emailPending, pwdChange, ebankAccount;
    }

    /** An SMS code sent: rtnCont (id), phone, code, when, wrong tries. */
    public static final class Sms {
        public String id, mobile, code;
        public long at;
        public int tries;
    }

    private static final class Answer extends Exception {
        final String code;

        Answer(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final MeapServer server;
    private final AppServices app;
    private final File userFile, smsFile;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new ConcurrentHashMap<>(); // by userId
    public final Map<String, Sms> sms = new ConcurrentHashMap<>(); // by rtnCont
    public final Map<String, String> sessions = new ConcurrentHashMap<>(); // deviceId -> userId
    public final Map<String, String> captchas = new ConcurrentHashMap<>(); // deviceId -> code
    /** Messages "sent" to phones and mail boxes, newest last. */
    public final List<String> outbox = new CopyOnWriteArrayList<>();
    public volatile LongSupplier clock = System::currentTimeMillis;
    private static final Map<MeapServer, UserServices> BY_SERVER = new ConcurrentHashMap<>();

    public UserServices(MeapServer s) {
        server = s;
        app = AppServices.of(s);
        userFile = new File(s.dataDir, "users.properties");
        smsFile = new File(s.dataDir, "sms.txt");
        load();
        s.register(ILOGIN, "login", (c, r) -> r.body.put("data", AppServices.json(answer(c, this::login))))
                .register(ILOGIN, "loginOut", this::loginOut).register(IIMAGE, "imageCode", this::imageCode);
        app.normal.put("ebui_oim_usr_0003", (c, d) -> answer(c, d, this::userCheck));
        app.normal.put("ebui_oam_aun_0001", (c, d) -> answer(c, d, this::sendSms));
        app.normal.put("ebui_oim_usr_0001", (c, d) -> answer(c, d, this::register));
        app.normal.put("ebui_oim_pwd_0003", (c, d) -> answer(c, d, this::setGesture));
        app.normal.put("ebcc_acc_opt_0001", (c, d) -> answer(c, d, this::openAccount));
        app.normal.put("ebui_oim_pwd_0008", (c, d) -> answer(c, d, this::resetLegacyPwd));
        app.normal.put("ebcc_usr_sec_0026", (c, d) -> answer(c, d, this::securitySetting));
        app.normal.put("ebcc_usr_reg_0007", (c, d) -> answer(c, d, this::securityStatus));
        app.normal.put("ebcc_usr_sec_0028", (c, d) -> answer(c, d, this::bindDevice));
        BY_SERVER.put(s, this);
    }

    public static UserServices of(MeapServer s) { return BY_SERVER.get(s); }

    private interface Body {
        void call(Call c, Map<String, Object> d, Map<String, Object> out) throws Exception;
    }

    /** Runs a service; an Answer becomes {respCode, respMsg} (plus the fields set before it). */
    private Map<String, Object> answer(Call c, Map<String, Object> d, Body b) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            out.put("respCode", OK);
            out.put("respMsg", "交易成功");
            b.call(c, d, out);
        } catch (Answer a) {
            out.put("respCode", a.code);
            out.put("respMsg", a.getMessage());
        }
        synchronized (this) {
            save();
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(Call c, Body b) throws Exception {
        Object d = Json.parse(c.require("data"));
        return answer(c, d instanceof Map ? (Map<String, Object>) d : new LinkedHashMap<>(), b);
    }

    // ------------------------------------------------------------------ users

    /** Adds a user (as the bank's counter would), password in plain text. */
    public synchronized User addUser(String userName, String mobile, String email, String password, String userFlag) {
        User u = new User();
        u.userId = String.format("U%08d", users.size() + 1);
        u.userName = nn(userName);
        u.mobile = nn(mobile);
        u.email = nn(email);
        u.userFlag = userFlag;
        u.pwdHash = hash(u, password);
        users.put(u.userId, u);
        save();
        return u;
    }

    /** The user of an account: "03" mobile, "02" e-mail, else user name (or user id). */
    public User find(String acct, String acctType) {
        if (acct == null || acct.isEmpty()) return null;
        for (User u : users.values()) {
            String key = "03".equals(acctType) ? u.mobile : "02".equals(acctType) ? u.email : u.userName;
            if (acct.equalsIgnoreCase(key) || acct.equals(u.userId)) return u;
        }
        return null;
    }

    private User session(Call c) throws Answer {
        User u = users.get(sessions.getOrDefault(device(c), ""));
        if (u == null) throw new Answer("EBUI000001", "请先登录");
        return u;
    }

    private static String device(Call c) { return c.deviceId() == null ? "-" : c.deviceId(); }

    private static String nn(Object s) { return s == null ? "" : String.valueOf(s); }

    private static String hash(User u, String plain) {
        return Crypto.hex(Crypto.digest("SHA-256", (u.userId + ":" + plain).getBytes(StandardCharsets.UTF_8)));
    }

    /** "UUID|Base64(IV|AES-CBC)" as the PassGuard field makes it with the random key issued under UUID. */
    public String decrypt(String value) throws Answer {
        int bar = value == null ? -1 : value.indexOf('|');
        String key = bar < 0 ? null : app.randoms.get(value.substring(0, bar));
        if (key == null) throw new Answer("EBUI000002", "密码控件密钥已失效，请重新输入");
        return decrypt(key, value.substring(bar + 1));
    }

    private static String decrypt(String key, String cipherText) throws Answer {
        try {
            byte[] all = Crypto.unb64(cipherText), k = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher ci = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ci.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(all, 0, 16));
            return new String(ci.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Answer("EBUI000002", "密码解密失败，请重新输入");
        }
    }

    private static void checkLength(String pwd) throws Answer {
        if (pwd.length() < 6 || pwd.length() > 20) throw new Answer("EBUI020003", "密码长度应为6-20位");
    }

    private static void putUser(Map<String, Object> out, User u) {
        out.put("userId", u.userId);
        out.put("userName", u.userName);
        out.put("nickName", u.nickName);
        out.put("picUrl", u.picUrl);
        out.put("mobile", u.mobile);
        out.put("email", u.email);
        out.put("userFlag", u.userFlag);
    }

    // ------------------------------------------------------------------ services

    private void userCheck(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        User u = find(nn(d.get("acct")), nn(d.get("acctType")));
        if (u == null) throw new Answer("EBUI010001", "用户不存在");
        out.put("userFlag", u.userFlag);
        out.put("userId", u.userId);
        out.put("mobile", u.mobile);
    }

    private synchronized void login(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        User u = find(nn(d.get("acct")), nn(d.get("acctType")));
        if (u == null) throw new Answer("EBUI010001", "用户不存在");
        if (u.emailPending) throw new Answer("EBUI010005", "邮箱尚未认证，请前往邮件认证");
        long now = clock.getAsLong();
        if ("03".equals(d.get("pwdType"))) {
            if (u.gestureHash == null) throw new Answer("EBUI010004", "尚未设置手势密码");
            if (u.gestureLocked) throw new Answer("EBUI010011", "手势密码错误次数过多，已锁定");
            if (!hash(u, decrypt(nn(d.get("pwd")))).equals(u.gestureHash)) {
                u.gestureLocked = ++u.gestureFailures >= MAX_TRIES;
                if (u.gestureLocked) throw new Answer("EBUI010011", "手势密码错误次数过多，已锁定");
                out.put("remainTimes", String.valueOf(MAX_TRIES - u.gestureFailures));
                throw new Answer("EBUI010002", "手势密码错误");
            }
            u.gestureFailures = 0;
        } else {
            if (u.lockedUntil > now) throw new Answer("EBUI010011", "密码错误次数过多，账户已锁定");
            if (u.failures > 0) {
                String code = captchas.remove(device(c));
                if (code == null || !code.equalsIgnoreCase(nn(d.get("imageCode")))) throw new Answer("EBMP010010", "图形验证码错误");
            }
            if (!hash(u, decrypt(nn(d.get("pwd")))).equals(u.pwdHash)) {
                if (++u.failures >= MAX_TRIES) {
                    u.lockedUntil = now + LOCK_TIME;
                    u.failures = 0;
                    throw new Answer("EBUI010011", "密码错误次数过多，账户已锁定");
                }
                out.put("remainTimes", String.valueOf(MAX_TRIES - u.failures));
                throw new Answer("EBUI010002", "登录密码错误");
            }
            u.failures = 0;
        }
        sessions.put(device(c), u.userId);
        putUser(out, u);
        out.put("userCertLevel", "1");
        out.put("pwdChangeFlag", u.pwdChange ? "10" : "00");
        out.put("remainTimes", String.valueOf(MAX_TRIES));
        out.put("lastSuccLogin", u.lastSuccLogin);
        out.put("sleepUserFlag", false);
        u.lastSuccLogin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
    }

    private void loginOut(Call c, Reply r) {
        boolean in = sessions.remove(device(c)) != null;
        r.body.put("respCode", in ? OK : "EBUI000001").put("respMsg", in ? "退出成功" : "尚未登录");
    }

    private synchronized void sendSms(Call c, Map<String, Object> d, Map<String, Object> out) throws Exception {
        String mobile = nn(d.get("mobile")), id = Crypto.hex(bytes(8));
        out.put("rtnCont", "");
        if (!mobile.matches("1\\d{10}")) throw new Answer("EBUI030001", "手机号码格式错误");
        long now = clock.getAsLong();
        for (Sms s : sms.values())
            if (s.mobile.equals(mobile) && now - s.at < SMS_INTERVAL) throw new Answer("EBUI030002", "验证码发送过于频繁，请稍后再试");
        Sms s = new Sms();
        s.id = id;
        s.mobile = mobile;
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.at = now;
        sms.put(id, s);
        String line = mobile + " " + s.code + " " + id;
        outbox.add(line);
        Files.write(smsFile.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
        out.put("rtnCont", id);
    }

    /** The last SMS code sent to a phone (what the phone would show), or null. */
    public String lastSmsCode(String mobile) {
        Sms last = null;
        for (Sms s : sms.values()) if (s.mobile.equals(mobile) && (last == null || s.at >= last.at)) last = s;
        return last == null ? null : last.code;
    }

    private synchronized void checkSms(String id, String mobile, String code) throws Answer {
        Sms s = sms.get(nn(id));
        if (s == null || !s.mobile.equals(mobile)) throw new Answer("EBUI030003", "短信验证码错误");
        if (clock.getAsLong() - s.at > SMS_TTL || s.tries >= MAX_TRIES) throw new Answer("EBUI030004", "短信验证码已失效，请重新获取");
        if (!s.code.equals(code)) {
            s.tries++;
            throw new Answer("EBUI030003", "短信验证码错误");
        }
    }

    private synchronized void register(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        String mobile = nn(d.get("mobile")), email = nn(d.get("email")), name = nn(d.get("userName"));
        if (!mobile.isEmpty()) {
            checkSms(nn(d.get("authInfo")), mobile, nn(d.get("cert")));
            if (find(mobile, "03") != null) throw new Answer("EBUI020005", "该手机号已注册");
        } else if (!email.isEmpty()) {
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new Answer("EBUI020002", "邮箱格式错误");
            if (find(email, "02") != null) throw new Answer("EBUI020005", "该邮箱已注册");
        } else {
            if (!name.matches("[A-Za-z0-9_]{6,18}") || name.matches("\\d+")) throw new Answer("EBUI020002", "用户名格式错误");
            if (find(name, "01") != null) throw new Answer("EBUI020005", "该用户名已注册");
        }
        String pwd = decrypt(nn(d.get("pwd")));
        checkLength(pwd);
        User u = addUser(name, mobile, email, pwd, "1");
        if (!email.isEmpty()) {
            u.emailPending = true;
            outbox.add(email + " 请点击链接完成邮箱认证 " + u.userId);
        }
        out.put("respMsg", "注册成功");
        putUser(out, u);
    }

    /** Confirms an e-mail registration (the link in the mail). */
    public synchronized boolean confirmEmail(String email) {
        User u = find(email, "02");
        if (u == null) return false;
        u.emailPending = false;
        save();
        return true;
    }

    private void setGesture(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        User u = session(c);
        if (!u.userId.equals(d.get("userId"))) throw new Answer("EBUI000001", "请先登录");
        Object comb = d.get("authComb");
        String cert = comb instanceof List && !((List<?>) comb).isEmpty() && ((List<?>) comb).get(0) instanceof Map
                ? nn(((Map<?, ?>) ((List<?>) comb).get(0)).get("cert")) : "";
        if (!hash(u, decrypt(cert)).equals(u.pwdHash)) throw new Answer("EBUI010002", "登录密码错误");
        String gesture = decrypt(nn(d.get("pwd")));
        if (gesture.length() < 4) throw new Answer("EBUI010006", "手势密码至少连接4个点");
        u.gestureHash = hash(u, gesture);
        u.gestureFailures = 0;
        u.gestureLocked = false;
        out.put("respMsg", "手势密码设置成功");
    }

    private void openAccount(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        User u = session(c);
        if (u.ebankAccount) throw new Answer("EBBC120027", "电子账户已开立");
        u.ebankAccount = true;
    }

    private void resetLegacyPwd(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        User u = session(c);
        String newPwd = nn(d.get("newPwd")), plain = decrypt(newPwd);
        String key = app.randoms.get(newPwd.substring(0, newPwd.indexOf('|')));
        if (!hash(u, decrypt(key, nn(d.get("oldPwd")))).equals(u.pwdHash)) throw new Answer("EBUI010002", "原密码错误");
        checkLength(plain);
        u.pwdHash = hash(u, plain);
        u.userFlag = "1";
        out.put("respMsg", "密码设置成功");
    }

    private void securitySetting(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        User u = session(c);
        String type = nn(d.get("secrtyType")), flag = nn(d.get("matnFlag"));
        if (!type.matches("\\d\\d") || Integer.parseInt(type) < 1 || Integer.parseInt(type) > u.secrtyType.length())
            throw new Answer("EBUI040001", "安全认证方式错误");
        char[] f = u.secrtyType.toCharArray();
        f[Integer.parseInt(type) - 1] = "3".equals(flag) ? '0' : '1';
        u.secrtyType = new String(f);
    }

    private void securityStatus(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        out.put("secrtyType", session(c).secrtyType);
    }

    private void bindDevice(Call c, Map<String, Object> d, Map<String, Object> out) throws Answer {
        User u = session(c);
        checkSms(nn(d.get("authInfo1")), u.mobile, nn(d.get("cert1")));
        String no = nn(d.get("deviceNo"));
        if (no.isEmpty()) throw new Answer("EBUI040002", "设备号为空");
        if (!Arrays.asList(u.devices.split(",")).contains(no)) u.devices = u.devices.isEmpty() ? no : u.devices + "," + no;
        out.put("respMsg", "设备绑定成功");
    }

    /** Opens a mobile token for a user (as the web bank would) and returns the QR text the app scans to activate it. */
    public synchronized String openToken(String userId) throws Exception {
        User u = users.get(userId);
        byte[] seed = bytes(20);
        u.tokenSn = String.format("%010d", random.nextInt(Integer.MAX_VALUE));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(seed, "HmacSHA1"));
        u.tokenAc = Crypto.hex(seed) + Crypto.hex(Arrays.copyOf(mac.doFinal(u.tokenSn.getBytes(StandardCharsets.US_ASCII)), 4));
        char[] f = u.secrtyType.toCharArray();
        f[TOKEN_FLAG] = '1';
        u.secrtyType = new String(f);
        save();
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("USN", u.userId);
        content.put("token", u.tokenSn);
        content.put("activePwd", u.tokenAc);
        Map<String, Object> qr = new LinkedHashMap<>();
        qr.put("isInner", true);
        qr.put("tdcType", "01");
        qr.put("content", AppServices.json(content));
        return AppServices.json(qr);
    }

    // ------------------------------------------------------------------ captcha

    private static final String[] DIGITS = { "0x0e11131519110e", "0x040c040404040e", "0x0e11010204081f", "0x1f02040201110e",
            "0x02060a121f0202", "0x1f101e0101110e", "0x06081e1111110e", "0x1f010204080808", "0x0e11110e11110e",
            "0x0e11110f01020c" };

    private void imageCode(Call c, Reply r) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(random.nextInt(10));
        captchas.put(device(c), code.toString());
        r.body.put("imageCode", new Bean.FileValue("imageCode.png", "png", png(code.toString())));
    }

    /** Draws the code (5x7 digits, scaled 3x, jittered, with noise) as a grey PNG, 80x30. */
    byte[] png(String code) throws IOException {
        int w = 80, h = 30;
        byte[] px = new byte[w * h];
        Arrays.fill(px, (byte) 0xee);
        for (int i = 0; i < 60; i++) px[random.nextInt(px.length)] = (byte) 0x99;
        for (int n = 0; n < code.length(); n++) {
            long g = Long.decode(DIGITS[code.charAt(n) - '0']);
            int x0 = 6 + n * 18 + random.nextInt(3), y0 = 3 + random.nextInt(4);
            for (int row = 0; row < 7; row++)
                for (int col = 0; col < 5; col++)
                    if ((g >> ((6 - row) * 8 + (4 - col)) & 1) != 0)
                        for (int dy = 0; dy < 3; dy++)
                            for (int dx = 0; dx < 3; dx++) px[(y0 + row * 3 + dy) * w + x0 + col * 3 + dx] = (byte) 0x22;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                z.write(px, y * w, w);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 0, 0, 0, 0 });
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(new byte[] { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length });
        out.write(t);
        out.write(data);
        long v = crc.getValue();
        out.write(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v });
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    // ------------------------------------------------------------------ storage

    private void load() {
        if (!userFile.isFile()) return;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(userFile)) {
            p.load(in);
            for (String k : p.stringPropertyNames()) {
                if (!k.endsWith(".userId")) continue;
                User u = new User();
                String prefix = k.substring(0, k.length() - 6);
                for (Field f : User.class.getFields()) {
                    String v = p.getProperty(prefix + f.getName());
                    if (v == null) continue;
                    Class<?> t = f.getType();
                    f.set(u, t == int.class ? Integer.valueOf(v) : t == long.class ? Long.valueOf(v) : t == boolean.class ? Boolean.valueOf(v) : v);
                }
                users.put(u.userId, u);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void save() {
        Properties p = new Properties();
        try {
            for (User u : users.values())
                for (Field f : User.class.getFields())
                    if (f.get(u) != null) p.setProperty(u.userId + "." + f.getName(), String.valueOf(f.get(u)));
            try (OutputStream o = new FileOutputStream(userFile)) {
                p.store(o, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
