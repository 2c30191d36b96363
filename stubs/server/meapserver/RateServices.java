// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the rates the rate
// calculator reads.
package meapserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import meapserver.MeapServer.Call;

/**
 * ICommonService.normal ebcp_rate_qry_0001: the deposit rates by term (from months), the loan rates by term (up to
 * months) and the exchange rates of the day (prices per Unit of the foreign currency in yuan, the middle price worked
 * out from the buying and selling prices), all on the tables held here.
 */
public final class RateServices {
    /** Annual deposit rate (%) from a term in months (0 = current account). */
    public final Map<Integer, String> deposit = new ConcurrentHashMap<>();
    /** Annual loan rate (%) up to a term in months. */
    public final Map<Integer, String> loan = new ConcurrentHashMap<>();
    /** Currency code -> name, buying, cash buying and selling price per 100 units. */
    public final Map<String, String[]> exchange = new ConcurrentHashMap<>();
    private static final Map<MeapServer, RateServices> BY_SERVER = new ConcurrentHashMap<>();

    public RateServices(MeapServer s) {
        String[] d = {"0 0.35", "3 1.10", "6 1.30", "12 1.50", "24 2.10", "36 2.75", "60 2.75"};
        for (String r : d) deposit.put(Integer.valueOf(r.split(" ")[0]), r.split(" ")[1]);
        loan.put(12, "4.35");
        loan.put(60, "4.75");
        loan.put(360, "4.90");
        exchange.put("USD", new String[] {"美元", "709.85", "704.08", "712.86"});
        exchange.put("EUR", new String[] {"欧元", "772.53", "748.52", "778.22"});
        exchange.put("HKD", new String[] {"港币", "90.87", "90.15", "91.23"});
        exchange.put("JPY", new String[] {"日元", "4.7810", "4.6325", "4.8161"});
        AppServices.of(s).normal.put("ebcp_rate_qry_0001", this::rates);
        BY_SERVER.put(s, this);
    }

    public static RateServices of(MeapServer s) { return BY_SERVER.get(s); }

    private Map<String, Object> rates(Call c, Map<String, Object> d) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("respCode", AppServices.OK);
        out.put("respMsg", "交易成功");
        out.put("deposit", table(deposit));
        out.put("loan", table(loan));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, String[]> e : new java.util.TreeMap<>(exchange).entrySet()) {
            String[] v = e.getValue();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Currency1", e.getKey());
            r.put("Currency2", "CNY");
            r.put("CurrencyName", v[0]);
            r.put("BuyPrice", v[1]);
            r.put("CashBuyPrice", v[2]);
            r.put("SellPrice", v[3]);
            r.put("MidPrice", new BigDecimal(v[1]).add(new BigDecimal(v[3])).divide(new BigDecimal(2), 4, RoundingMode.HALF_UP).toPlainString());
            r.put("Unit", "100");
            r.put("RateDate", day);
            rows.add(r);
        }
        out.put("message", "交易成功");
        out.put("active", day);
        out.put("rate", rows);
        return out;
    }

    private static List<Map<String, Object>> table(Map<Integer, String> t) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, String> e : new java.util.TreeMap<>(t).entrySet()) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("months", e.getKey());
            r.put("rate", e.getValue());
            out.add(r);
        }
        return out;
    }
}
