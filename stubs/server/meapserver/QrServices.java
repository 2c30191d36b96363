// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the web bank's QR login,
// where the web page shows a random number as a QR and the logged-in app confirms it (ebui_oim_usr_0007).
package meapserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QrServices {
    private static final Map<MeapServer, QrServices> BY_SERVER = new ConcurrentHashMap<>();
    private final UserServices users;
    private final SecureRandom random = new SecureRandom();
    /** Random numbers the web page showed -> the user id that confirmed it ("" while waiting). */
    public final Map<String, String> webLogins = new ConcurrentHashMap<>();

    public QrServices(MeapServer s) {
        users = UserServices.of(s);
        AppServices.of(s).normal.put("ebui_oim_usr_0007", this::scanLogin);
        BY_SERVER.put(s, this);
    }

    public static QrServices of(MeapServer s) { return BY_SERVER.get(s); }

    /** Opens a web login (as the web page would) and returns the QR text it shows. */
    public String openWebLogin() {
        String no = String.format("%016x", random.nextLong());
        webLogins.put(no, "");
        Map<String, Object> qr = new LinkedHashMap<>();
        qr.put("isInner", true);
        qr.put("tdcType", "00");
        qr.put("content", no);
        return AppServices.json(qr);
    }

    private Map<String, Object> scanLogin(MeapServer.Call c, Map<String, Object> d) {
        Map<String, Object> out = new LinkedHashMap<>();
        String user = users.sessions.get(c.deviceId() == null ? "-" : c.deviceId());
        String no = String.valueOf(d.get("randomNo"));
        if (user == null || !user.equals(d.get("userId"))) return answer(out, "EBUI000001", "请先登录");
        if (!"".equals(webLogins.get(no))) return answer(out, "EBUI050001", "二维码已失效");
        webLogins.put(no, user);
        return answer(out, AppServices.OK, "扫码登录成功");
    }

    private static Map<String, Object> answer(Map<String, Object> out, String code, String msg) {
        out.put("respCode", code);
        out.put("respMsg", msg);
        return out;
    }
}
