// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the member centre's
// services, the travel sign-on stand-in and the web base the IP settings screen points at.
package meapserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import meapserver.MeapServer.Call;

/**
 * ICommonService.normal services of the member centre, on the members it holds (members.json in the data directory,
 * or added by member(), and the users the user services hold): ebcc_acc_qry_0001 the bound accounts,
 * ebcc_acc_qry_0002 an account's balance, ebcc_usr_qry_0001 the score, ebcc_usr_qry_0002 the growth level the score
 * reaches, ebcc_usr_sec_0001 the security level the user's factors give, ebcp_msg_qry_0001 the unread messages.
 * handler=ctrip_ticket issues one-use tokens to the travel partner's key pair, and handler=ctrip_sso signs a token's
 * holder in on the partner's page.
 */
public final class HomeServices {
    /** Scores from which growth levels 1..5 start. */
    static final long[] GROW_FROM = {0, 500, 2000, 5000, 10000};
    public static final String NO_USER = "EBCC000001", NO_ACCOUNT = "EBCC000002";

    private final MeapServer server;
    /** userId -> member: accounts (acctNo, acctOtherName, acctType, bankFlag, bindOrgName, openBranchId, selfFlag, acctBal),
     *  score, messages (title, isRead). */
    public final Map<String, Map<String, Object>> members = new ConcurrentHashMap<>();
    /** The travel partner's key pair the app signs on with, and the tokens issued and not yet used. */
    public volatile String ctripAppKey = "YOUR_APP_KEY", ctripSecret = "YOUR_APP_SECURITY";
    public final Map<String, String> ctripTokens = new ConcurrentHashMap<>(); // token -> group
    private static final Map<MeapServer, HomeServices> BY_SERVER = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public HomeServices(MeapServer s) {
        server = s;
        File f = new File(s.dataDir, "members.json");
        if (f.isFile()) try {
            for (Object m : (List<Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)))
                members.put(String.valueOf(((Map<String, Object>) m).get("userId")), new ConcurrentHashMap<>((Map<String, Object>) m));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, AppServices.Normal> n = AppServices.of(s).normal;
        n.put("ebcc_acc_qry_0001", this::accounts);
        n.put("ebcc_acc_qry_0002", this::balance);
        n.put("ebcc_usr_qry_0001", this::score);
        n.put("ebcc_usr_qry_0002", this::growLevel);
        n.put("ebcc_usr_sec_0001", this::securityLevel);
        n.put("ebcp_msg_qry_0001", this::unread);
        s.handler("ctrip_ticket", this::ctripTicket).handler("ctrip_sso", this::ctripSso);
        BY_SERVER.put(s, this);
    }

    public static HomeServices of(MeapServer s) { return BY_SERVER.get(s); }

    /** The member with this userId, made empty when new. */
    public Map<String, Object> member(String userId) {
        return members.computeIfAbsent(userId, k -> {
            Map<String, Object> m = new ConcurrentHashMap<>();
            m.put("userId", k);
            m.put("score", 0L);
            m.put("accounts", new CopyOnWriteArrayList<>());
            m.put("messages", new CopyOnWriteArrayList<>());
            return m;
        });
    }

    /** Binds an account to a member with its balance. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> addAccount(String userId, String acctNo, String name, String acctType, String selfFlag,
                                          String bankFlag, String orgName, String branchId, BigDecimal balance) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("acctNo", acctNo);
        a.put("acctOtherName", name);
        a.put("acctType", acctType);
        a.put("bankFlag", bankFlag);
        a.put("bindOrgName", orgName);
        a.put("openBranchId", branchId);
        a.put("selfFlag", selfFlag);
        a.put("acctBal", balance);
        ((List<Object>) member(userId).get("accounts")).add(a);
        return a;
    }

    /** Puts the web package (a zip) where a web base of http://host/files/&lt;dir&gt;/ finds "all.zip", scrambled as
     *  the client's installer reads it, with the page "index.html" beside it. */
    public void publishWebBase(String dir, byte[] zip, String indexHtml) throws IOException {
        File d = new File(server.state.files, dir);
        d.mkdirs();
        Files.write(new File(d, "all.zip").toPath(), AppServices.scramble(zip.clone()));
        Files.write(new File(d, "index.html").toPath(), indexHtml.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ member centre

    /** A reply under construction. */
    private static final class Out {
        final Map<String, Object> map = new LinkedHashMap<>();

        Out put(String k, Object v) {
            map.put(k, v);
            return this;
        }
    }

    private static Out ok() { return new Out().put("respCode", AppServices.OK).put("respMsg", ""); }

    private static Out fail(String code, String msg) { return new Out().put("respCode", code).put("respMsg", msg); }

    /** The request's member; a user the user services hold starts as a member without accounts. */
    private Map<String, Object> member(Map<String, Object> d) {
        String id = String.valueOf(d.get("userId"));
        return members.containsKey(id) || users().containsKey(id) ? member(id) : null;
    }

    private Map<String, UserServices.User> users() {
        UserServices u = UserServices.of(server);
        return u == null ? Map.of() : u.users;
    }

    private static long score(Map<String, Object> m) {
        return m == null ? 0 : new BigDecimal(String.valueOf(m.get("score"))).longValue();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object l = m == null ? null : m.get(key);
        return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
    }

    private Map<String, Object> accounts(Call c, Map<String, Object> d) {
        Map<String, Object> m = member(d);
        if (m == null) return fail(NO_USER, "用户不存在").map;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : list(m, "accounts")) {
            Map<String, Object> x = new LinkedHashMap<>(a);
            x.remove("acctBal");
            out.add(x);
        }
        return ok().put("userAcctList", out).map;
    }

    private Map<String, Object> balance(Call c, Map<String, Object> d) {
        for (Map<String, Object> a : list(member(d), "accounts"))
            if (String.valueOf(a.get("acctNo")).equals(d.get("acctNo")))
                return ok().put("acctNo", a.get("acctNo"))
                        .put("acctBal", new DecimalFormat("#,##0.00").format(new BigDecimal(String.valueOf(a.get("acctBal"))))).map;
        return fail(NO_ACCOUNT, "账户不存在").map;
    }

    private Map<String, Object> score(Call c, Map<String, Object> d) {
        Map<String, Object> m = member(d);
        return m == null ? fail(NO_USER, "用户不存在").map : ok().put("userScore", String.valueOf(score(m))).map;
    }

    private Map<String, Object> growLevel(Call c, Map<String, Object> d) {
        Map<String, Object> m = member(d);
        if (m == null) return fail(NO_USER, "用户不存在").map;
        long score = score(m);
        int level = 0;
        while (level < GROW_FROM.length && score >= GROW_FROM[level]) level++;
        return ok().put("growLevel", String.valueOf(level)).map;
    }

    /** Password alone "01", one more factor (token, gesture password, bound device) "02", two or more "03". */
    private Map<String, Object> securityLevel(Call c, Map<String, Object> d) {
        UserServices.User u = users().get(String.valueOf(d.get("userId")));
        if (u == null) return fail(NO_USER, "用户不存在").map;
        int factors = (u.secrtyType.charAt(UserServices.TOKEN_FLAG) == '1' ? 1 : 0) + (u.gestureHash != null ? 1 : 0)
                + (u.devices.isEmpty() ? 0 : 1);
        return ok().put("usrSecrtyLevel", factors == 0 ? "01" : factors == 1 ? "02" : "03").map;
    }

    private Map<String, Object> unread(Call c, Map<String, Object> d) {
        Map<String, Object> m = member(d);
        if (m == null) return fail(NO_USER, "用户不存在").map;
        int n = 0;
        for (Map<String, Object> msg : list(m, "messages")) if ("0".equals(String.valueOf(msg.get("isRead")))) n++;
        return ok().put("count", String.valueOf(n)).map;
    }

    // ------------------------------------------------------------------ travel sign-on

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return MeapServer.parseQuery(new String(Crypto.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int status, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        MeapServer.send(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private void ctripTicket(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> f = form(ex);
        if (!ctripAppKey.equals(f.get("AppKey")) || !ctripSecret.equals(f.get("AppSecurity"))) {
            html(ex, 200, "{\"Status\":{\"Success\":false,\"Message\":\"invalid key\"}}");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        ctripTokens.put(token, String.valueOf(f.get("GroupID")));
        html(ex, 200, "{\"Status\":{\"Success\":true},\"Token\":\"" + token + "\"}");
    }

    private void ctripSso(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> f = form(ex);
        String token = f.getOrDefault("token", "");
        if (!ctripAppKey.equals(f.get("accessuserid")) || ctripTokens.remove(token) == null) {
            html(ex, 403, "<html><body>登录失败</body></html>");
            return;
        }
        html(ex, 200, "<html><body><p>" + f.getOrDefault("employeeid", "") + "</p><p>" + f.getOrDefault("initpage", "")
                + "</p><a href=\"" + f.getOrDefault("CallBack", "") + "\">返回</a></body></html>");
    }
}
