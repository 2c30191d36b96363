// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the branch finder (nearby,
// region, name search, details), wrong-branch reports, bank information, station messages and to-do items, on a small
// data set it ships (branches in two cities of one province, notices, system messages).
package meapserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import meapserver.MeapServer.Call;

/**
 * ICommonService.normal services by service_id: ebcp_map_qry_0001 (branches within a range of a point, nearest first,
 * paged by offset/pageSize), ebcp_map_qry_0004 (child regions of parentId; "" = provinces), ebcp_map_qry_0002 (branches
 * of a province/city/area whose name contains branchName), ebcp_map_qry_0003 (one branch), ebcp_map_add_0001 (a
 * wrong-branch report, kept and appended to branch_reports.txt), ebcp_inf_qry_0001/0002 (bank information page and
 * detail), ebcp_msg_qry_0002/0003 (station messages with read state per reader; the detail marks it read),
 * ebcp_msg_del_0001 (a reader deletes a message) and ebcc_loc_opt_2087 (to-do items of the logged-in user).
 */
public final class BranchServices {
    /** A branch (type 1 outlet, 2 ATM, 3 cash point) or merchant (type 4 with merchantType 1-8). */
    public static final class Branch {
        public String id, name, type, merchantType = "", area, addr, phone, hours, parking;
        public double lat, lng;
    }

    /** A province, city or area; parent "" for a province. */
    public static final class Region {
        public final String id, name, parent;

        Region(String id, String name, String parent) {
            this.id = id;
            this.name = name;
            this.parent = parent;
        }
    }

    /** A station message, a bank information item or a to-do item; userId "*" = every user. */
    public static final class Item {
        public String id, userId = "*", title, content, time;
    }

    private static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private interface Body {
        void call(Call c, Map<String, Object> d, Map<String, Object> out) throws Exception;
    }

    public static final double EARTH_RADIUS = 6371008.8;
    private final MeapServer server;
    public final List<Region> regions = new CopyOnWriteArrayList<>();
    public final List<Branch> branches = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    public final List<Item> notices = new CopyOnWriteArrayList<>(), messages = new CopyOnWriteArrayList<>(),
            todos = new CopyOnWriteArrayList<>();
    /** reader (user id, or device id when nobody is logged in) -> ids of messages read / deleted */
    public final Map<String, Set<String>> read = new ConcurrentHashMap<>(), deleted = new ConcurrentHashMap<>();
    private static final Map<MeapServer, BranchServices> BY_SERVER = new ConcurrentHashMap<>();

    public BranchServices(MeapServer s) {
        server = s;
        AppServices app = AppServices.of(s);
        app.normal.put("ebcp_map_qry_0001", (c, d) -> answer(c, d, this::nearby));
        app.normal.put("ebcp_map_qry_0004", (c, d) -> answer(c, d, this::regionList));
        app.normal.put("ebcp_map_qry_0002", (c, d) -> answer(c, d, this::search));
        app.normal.put("ebcp_map_qry_0003", (c, d) -> answer(c, d, this::details));
        app.normal.put("ebcp_map_add_0001", (c, d) -> answer(c, d, this::report));
        app.normal.put("ebcp_inf_qry_0001", (c, d) -> answer(c, d, this::infoList));
        app.normal.put("ebcp_inf_qry_0002", (c, d) -> answer(c, d, this::infoDetail));
        app.normal.put("ebcp_msg_qry_0002", (c, d) -> answer(c, d, this::messageList));
        app.normal.put("ebcp_msg_qry_0003", (c, d) -> answer(c, d, this::messageDetail));
        app.normal.put("ebcp_msg_del_0001", (c, d) -> answer(c, d, this::deleteMessage));
        app.normal.put("ebcc_loc_opt_2087", (c, d) -> answer(c, d, this::todoList));
        ship();
        BY_SERVER.put(s, this);
    }

    public static BranchServices of(MeapServer s) { return BY_SERVER.get(s); }

    private Map<String, Object> answer(Call c, Map<String, Object> d, Body b) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("respCode", AppServices.OK);
        out.put("respMsg", "交易成功");
        try {
            b.call(c, d, out);
        } catch (Refusal r) {
            out.put("respCode", r.code);
            out.put("respMsg", r.getMessage());
        }
        return out;
    }

    // ------------------------------------------------------------------ data set

    private void ship() {
        regions.add(new Region("510000", "四川省", ""));
        regions.add(new Region("510100", "成都市", "510000"));
        regions.add(new Region("510700", "绵阳市", "510000"));
        String[] areas = {"510104 锦江区 510100", "510105 青羊区 510100", "510107 武侯区 510100", "510108 成华区 510100",
                "510703 涪城区 510700", "510704 游仙区 510700"};
        for (String a : areas) {
            String[] f = a.split(" ");
            regions.add(new Region(f[0], f[1], f[2]));
        }
        // id|name|type|merchantType|area|address|latitude|longitude|phone|hours|parking
        String[] rows = {
                "B001|成都分行营业部|1||510104|成都市锦江区红星路三段16号|30.6573|104.0832|028-86610001|周一至周日 9:00-17:00|有地面停车位",
                "B002|春熙路支行|1||510104|成都市锦江区春熙路北段8号|30.6559|104.0790|028-86610002|周一至周五 9:00-17:00|无",
                "B003|春熙路自助银行|2||510104|成都市锦江区总府路2号|30.6585|104.0768|028-86610003|全天24小时|无",
                "B004|盐市口支行|1||510104|成都市锦江区东御街19号|30.6578|104.0707|028-86610004|周一至周五 9:00-17:00|地下停车场",
                "B005|青羊宫支行|1||510105|成都市青羊区一环路西二段32号|30.6650|104.0455|028-86610005|周一至周六 9:00-17:00|有",
                "B006|宽窄巷子自助银行|2||510105|成都市青羊区长顺上街101号|30.6695|104.0570|028-86610006|全天24小时|无",
                "B007|人民公园助农取款点|3||510105|成都市青羊区祠堂街12号|30.6620|104.0600|028-86610007|每天 8:00-20:00|无",
                "B008|武侯祠支行|1||510107|成都市武侯区武侯祠大街231号|30.6465|104.0480|028-86610008|周一至周五 9:00-17:00|有",
                "B009|桐梓林支行|1||510107|成都市武侯区桐梓林北路6号|30.6213|104.0718|028-86610009|周一至周日 9:00-17:00|地下停车场",
                "B010|高升桥自助银行|2||510107|成都市武侯区高升桥东路1号|30.6387|104.0479|028-86610010|全天24小时|无",
                "B011|建设路支行|1||510108|成都市成华区建设路55号|30.6720|104.1120|028-86610011|周一至周五 9:00-17:00|有",
                "B012|双桥子助农取款点|3||510108|成都市成华区双桥路108号|30.6530|104.1150|028-86610012|每天 8:00-20:00|无",
                "B013|红星路美食城|4|1|510104|成都市锦江区红星路二段70号|30.6610|104.0850|028-86610013|每天 10:00-22:00|有",
                "B014|太古里购物中心|4|4|510104|成都市锦江区中纱帽街8号|30.6540|104.0830|028-86610014|每天 10:00-22:00|地下停车场",
                "B015|绵阳分行营业部|1||510703|绵阳市涪城区临园路东段68号|31.4675|104.7412|0816-2210001|周一至周日 9:00-17:00|有",
                "B016|涪城自助银行|2||510703|绵阳市涪城区长虹大道中段16号|31.4630|104.7320|0816-2210002|全天24小时|无",
                "B017|游仙支行|1||510704|绵阳市游仙区沈家坝北街5号|31.4800|104.7600|0816-2210003|周一至周五 9:00-17:00|无"};
        for (String row : rows) {
            String[] f = row.split("\\|", -1);
            Branch b = new Branch();
            b.id = f[0];
            b.name = f[1];
            b.type = f[2];
            b.merchantType = f[3];
            b.area = f[4];
            b.addr = f[5];
            b.lat = Double.parseDouble(f[6]);
            b.lng = Double.parseDouble(f[7]);
            b.phone = f[8];
            b.hours = f[9];
            b.parking = f[10];
            branches.add(b);
        }
        String[] news = {"关于调整人民币存款挂牌利率的公告", "手机银行新版本上线通知", "系统升级维护公告", "警惕电信诈骗，保护账户安全",
                "信用卡积分兑换活动启事", "个人住房贷款业务办理指南", "跨行转账手续费减免通知", "营业网点春节营业时间安排",
                "理财产品风险提示", "助农取款服务点扩展公告", "外币兑换业务调整说明", "电子银行服务协议修订公告"};
        for (int i = 0; i < news.length; i++)
            notices.add(item(String.format("C%03d", i + 1), news[i], news[i] + "。详情请咨询各营业网点或拨打客服电话。",
                    String.format("2026-11-%02d", 28 - 2 * i)));
        messages.add(item("M001", "欢迎使用手机银行", "感谢您使用手机银行，祝您使用愉快。", "2026-12-01 09:00:00"));
        messages.add(item("M002", "账户安全提醒", "请勿向任何人透露短信验证码和密码。", "2026-12-05 10:30:00"));
        messages.add(item("M003", "系统维护通知", "本周六 0:00-4:00 系统维护，期间部分业务暂停。", "2026-12-10 18:00:00"));
        try {
            File dir = new File(server.state.files, "fileServer/branch");
            dir.mkdirs();
            Color[] colours = {Color.GRAY, new Color(0x1565C0), new Color(0x2E7D32), new Color(0xEF6C00), new Color(0x6A1B9A)};
            for (Branch b : branches) {
                File f = new File(dir, b.id + ".png");
                if (f.isFile()) continue;
                BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 48; y++)
                    for (int x = 0; x < 64; x++) img.setRGB(x, y, colours[Integer.parseInt(b.type)].getRGB());
                ImageIO.write(img, "png", f);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Item item(String id, String title, String content, String time) {
        Item i = new Item();
        i.id = id;
        i.title = title;
        i.content = content;
        i.time = time;
        return i;
    }

    /** Holds a station message for one user ("*": every user). */
    public Item addMessage(String userId, String title, String content) {
        Item i = item(String.format("M%03d", messages.size() + 1), title, content, now());
        i.userId = userId;
        messages.add(i);
        return i;
    }

    /** Holds a to-do item for one user. */
    public Item addTodo(String userId, String title) {
        Item i = item(String.format("T%03d", todos.size() + 1), title, "", now());
        i.userId = userId;
        todos.add(i);
        return i;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    // ------------------------------------------------------------------ rules

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, a)));
    }

    /** Distance as the list shows it: metres under 1 km, else kilometres with one decimal. */
    public static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000);
    }

    /** branchType "0"/"" = every bank point (types 1-3), "4" = merchants of merchantType (""/"0" = all), else exact type. */
    static boolean typeMatches(Branch b, String type, String merchantType) {
        if (type.isEmpty() || "0".equals(type)) return !"4".equals(b.type);
        if (!type.equals(b.type)) return false;
        return !"4".equals(type) || merchantType.isEmpty() || "0".equals(merchantType) || merchantType.equals(b.merchantType);
    }

    private Region region(String id) {
        for (Region r : regions) if (r.id.equals(id)) return r;
        return null;
    }

    /** Whether area lies in (or is) region id. */
    private boolean within(String area, String id) {
        for (Region r = region(area); r != null; r = region(r.parent)) if (r.id.equals(id)) return true;
        return false;
    }

    private static String str(Map<String, Object> d, String key) {
        Object v = d.get(key);
        return v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v).trim();
    }

    private static int num(Map<String, Object> d, String key, int def) throws Refusal {
        String v = str(d, key);
        try {
            return v.isEmpty() ? def : new BigDecimal(v).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Refusal("EBCP000002", "参数" + key + "格式错误");
        }
    }

    /** A point given as latitude/longitude text, or null when either is missing or not a number. */
    private static double[] point(Map<String, Object> d, String lat, String lng) {
        try {
            double a = Double.parseDouble(str(d, lat)), o = Double.parseDouble(str(d, lng));
            return Math.abs(a) <= 90 && Math.abs(o) <= 180 ? new double[]{a, o} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> row(Branch b, double[] from) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("branchId", b.id);
        m.put("branchName", b.name);
        m.put("branchType", b.type);
        m.put("branchAddr", b.addr);
        m.put("branchLttd", String.valueOf(b.lat));
        m.put("branchLgtd", String.valueOf(b.lng));
        m.put("branchPic", "/branch/" + b.id + ".png");
        m.put("branchDstans", from == null ? "" : distanceText(distance(from[0], from[1], b.lat, b.lng)));
        return m;
    }

    /** The rows of list from offset, at most size of them (size 0 or less: all). */
    private static <T> List<T> page(List<T> list, int offset, int size) throws Refusal {
        if (offset < 0) throw new Refusal("EBCP000002", "参数offset格式错误");
        int end = size <= 0 ? list.size() : (int) Math.min(list.size(), (long) offset + size);
        return offset >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(offset, end));
    }

    // ------------------------------------------------------------------ branch finder

    private void nearby(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        double[] at = point(d, "branchLttd", "branchLgtd");
        if (at == null) throw new Refusal("EBCP010001", "未能获取当前位置，请开启定位后重试");
        int range = num(d, "branchDstans", 10000), offset = num(d, "offset", 0), size = num(d, "pageSize", 10);
        List<Branch> found = new ArrayList<>();
        for (Branch b : branches)
            if (typeMatches(b, str(d, "branchType"), str(d, "merchantType")) && distance(at[0], at[1], b.lat, b.lng) <= range)
                found.add(b);
        found.sort(Comparator.comparingDouble(b -> distance(at[0], at[1], b.lat, b.lng)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Branch b : page(found, offset, size)) rows.add(row(b, at));
        if (!found.isEmpty()) out.put("resultList", rows);
        out.put("currentPage", String.valueOf(size > 0 ? offset / size + 1 : 1));
        out.put("offset", String.valueOf(offset));
        out.put("pageSize", String.valueOf(size));
        out.put("totalPage", String.valueOf(size > 0 ? (found.size() + size - 1) / size : 1));
        out.put("totalRecord", String.valueOf(found.size()));
    }

    private void regionList(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        String parent = str(d, "parentId");
        if (!parent.isEmpty() && region(parent) == null) throw new Refusal("EBCP010002", "区域不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Region r : regions)
            if (r.parent.equals(parent)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", r.id);
                m.put("name", r.name);
                list.add(m);
            }
        out.put("list", list);
    }

    private void search(Call c, Map<String, Object> d, Map<String, Object> out) {
        String scope = !str(d, "areaId").isEmpty() ? str(d, "areaId") : !str(d, "cityId").isEmpty() ? str(d, "cityId")
                : str(d, "provId"), name = str(d, "branchName");
        double[] at = point(d, "userLttd", "userLgtd");
        List<Branch> found = new ArrayList<>();
        for (Branch b : branches)
            if ((scope.isEmpty() || within(b.area, scope)) && b.name.contains(name)
                    && typeMatches(b, str(d, "branchType"), str(d, "merchantType")))
                found.add(b);
        if (at != null) found.sort(Comparator.comparingDouble(b -> distance(at[0], at[1], b.lat, b.lng)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Branch b : found) rows.add(row(b, at));
        if (!rows.isEmpty()) out.put("list", rows);
    }

    private Branch branch(String id) throws Refusal {
        for (Branch b : branches) if (b.id.equals(id)) return b;
        throw new Refusal("EBCP010003", "网点不存在");
    }

    private void details(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        Branch b = branch(str(d, "branchId"));
        out.put("branchName", b.name);
        out.put("branchAddr", b.addr);
        out.put("phone", b.phone);
        out.put("bizHours", b.hours);
        out.put("prking", b.parking);
        out.put("branchPic", "/branch/" + b.id + ".png");
        out.put("branchLttd", String.valueOf(b.lat));
        out.put("branchLgtd", String.valueOf(b.lng));
    }

    private void report(Call c, Map<String, Object> d, Map<String, Object> out) throws Exception {
        Branch b = branch(str(d, "branchId"));
        UserServices users = UserServices.of(server);
        if (users == null || !users.users.containsKey(str(d, "userId"))) throw new Refusal("EBUI000001", "请先登录");
        if (!str(d, "branchType").matches("[1-4]")) throw new Refusal("EBCP000002", "参数branchType格式错误");
        if (str(d, "branchName").isEmpty() && str(d, "branchAddr").isEmpty() && str(d, "description").isEmpty())
            throw new Refusal("EBCP020001", "请填写纠错内容");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("reportId", String.format("R%05d", reports.size() + 1));
        r.put("time", now());
        for (String k : new String[]{"branchId", "userId", "branchName", "branchType", "branchAddr", "description",
                "branchLttd", "branchLgtd", "isContact"})
            r.put(k, str(d, k));
        r.put("currentName", b.name);
        r.put("currentAddr", b.addr);
        reports.add(r);
        Files.write(new File(server.dataDir, "branch_reports.txt").toPath(),
                (AppServices.json(r) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        out.put("reportId", r.get("reportId"));
    }

    // ------------------------------------------------------------------ bank information

    private void infoList(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        List<Item> sorted = new ArrayList<>(notices);
        sorted.sort(Comparator.comparing((Item i) -> i.time).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Item i : page(sorted, num(d, "offset", 0), num(d, "pageSize", 10))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("siteId", "001");
            m.put("columnId", "01");
            m.put("columnName", "行内公告");
            m.put("contId", i.id);
            m.put("issueDate", i.time);
            m.put("contTitle", i.title);
            m.put("memo", i.content.length() > 20 ? i.content.substring(0, 20) : i.content);
            list.add(m);
        }
        out.put("STATUS", "1");
        out.put("list", list);
    }

    private void infoDetail(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        for (Item i : notices)
            if (i.id.equals(str(d, "contId"))) {
                out.put("contTitle", i.title);
                out.put("sortTime", i.time);
                out.put("contDetail", i.content);
                return;
            }
        throw new Refusal("EBCP030001", "信息不存在或已下线");
    }

    // ------------------------------------------------------------------ station messages, to-do items

    /** Who reads: the logged-in user of the device, else the device. */
    private String reader(Call c) {
        UserServices users = UserServices.of(server);
        String dev = c.deviceId() == null ? "-" : c.deviceId(), user = users == null ? null : users.sessions.get(dev);
        return user != null ? user : "device:" + dev;
    }

    private List<Item> inbox(String reader) {
        List<Item> list = new ArrayList<>();
        for (Item i : messages)
            if (("*".equals(i.userId) || i.userId.equals(reader)) && !deleted.getOrDefault(reader, Set.of()).contains(i.id))
                list.add(i);
        list.sort(Comparator.comparing((Item i) -> i.time).reversed());
        return list;
    }

    private static Map<String, Object> listRow(Item i, boolean isRead) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgId", i.id);
        m.put("title", i.title);
        m.put("createTime", i.time);
        m.put("isRead", isRead ? "1" : "0");
        return m;
    }

    private void messageList(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        String who = reader(c), isRead = str(d, "isRead");
        Set<String> seen = read.getOrDefault(who, Set.of());
        List<Item> list = new ArrayList<>();
        for (Item i : inbox(who))
            if (isRead.isEmpty() || isRead.equals(seen.contains(i.id) ? "1" : "0")) list.add(i);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item i : page(list, num(d, "offset", 0), num(d, "pageSize", 10))) rows.add(listRow(i, seen.contains(i.id)));
        out.put("msglist", rows);
    }

    private Item message(String reader, String id) throws Refusal {
        for (Item i : inbox(reader)) if (i.id.equals(id)) return i;
        throw new Refusal("EBCP040001", "消息不存在");
    }

    private void messageDetail(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        String who = reader(c);
        Item i = message(who, str(d, "msgId"));
        read.computeIfAbsent(who, k -> ConcurrentHashMap.newKeySet()).add(i.id);
        out.put("title", i.title);
        out.put("createTime", i.time);
        out.put("content", i.content);
    }

    private void deleteMessage(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        String who = reader(c);
        deleted.computeIfAbsent(who, k -> ConcurrentHashMap.newKeySet()).add(message(who, str(d, "msgId")).id);
    }

    /** The user's own to-do items, then those their account's state calls for (gesture, e-mail, e-account, token). */
    private void todoList(Call c, Map<String, Object> d, Map<String, Object> out) throws Refusal {
        UserServices users = UserServices.of(server);
        String who = reader(c);
        if (users == null || !who.equals(str(d, "userId"))) throw new Refusal("EBUI000001", "请先登录");
        UserServices.User u = users.users.get(who);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item i : todos) if (i.userId.equals(who)) rows.add(listRow(i, false));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[][] due = {{u.gestureHash == null ? "T-G" : null, "设置手势密码，登录更便捷"},
                {u.email.isEmpty() ? "T-E" : null, "绑定电子邮箱，接收电子对账单"},
                {u.ebankAccount ? null : "T-A", "开通电子账户"}, {u.tokenSn == null ? "T-T" : null, "激活手机令牌"}};
        for (String[] t : due) if (t[0] != null) rows.add(listRow(item(t[0], t[1], "", today), false));
        out.put("msglist", rows);
    }
}
