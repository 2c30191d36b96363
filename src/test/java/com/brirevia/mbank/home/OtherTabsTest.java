/*
 * Drives the main screen's non-home tabs (finance, life, member), the second-level menus they
 * open, two travel sign-on links and the customer service button. Each test sets state on the test
 * server (app, home), launches, switches tabs and then checks the screen or intent that results.
 * The second-level menu screen is located through the "from" extra of the intent that opened it.
 * Its pages are read or tapped by page and item index.
 */
package com.brirevia.mbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.activity.MainActivity;
import com.brirevia.mbank.activity.MainMenuSecond;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.adapter.model.ListItem;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brinevik.common.security.codec.FileNameResolver;
import com.fenletro.app.zxing.MipcaActivityCapture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import meapserver.UserServices;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OtherTabsTest extends HomeTestBase {

    /**
     * Waits until a MainMenuSecond screen exists and the recorded intent for it carries the
     * expected "from" value. Without that check, a screen left over from an earlier menu could be
     * returned.
     */
    private MainMenuSecond second(String from) {
        await(() -> screen(MainMenuSecond.class) != null && from.equals(opened(MainMenuSecond.class).getStringExtra("from")));
        return screen(MainMenuSecond.class);
    }

    /**
     * Returns the pager holding the menu pages; name and tapMenu address items in it by page index
     * and item index.
     */
    private static ViewPager pager(MainMenuSecond m) {
        return m.findViewById(R.id.viewPager);
    }

    @Test
    public void financeTabOpensItsServicesAndTheGridMenuActsByTypeAndCode() {
        logIn();
        launch();
        tab(R.id.tab_finance);
        assertTrue(page() instanceof FinanceActivity);
        click(view(R.id.tab_investment));
        // The investment entry opens a web page under the current web base held in TempStore.
        assertEquals(TempStore.getValue() + "page/mbank/licai/prodList.html",
                opened(CordovaWebActivity.class).getStringExtra("loadUrl"));
        click(view(R.id.Gongyong_Xinandai));
        assertEquals("贷款产品", name(pager(second("crediting")), 0, 1));

        FinanceActivity finance = (FinanceActivity) page();
        // Replaces the grid's items so each branch of onItemClick can be driven by position. Type
        // 1 opens its path in the web screen. Type 0 acts by code: 15000 shows an in-development
        // toast, 16000 shows an unsupported toast, and 13000 is expected to show neither.
        finance.menuItems = new Gson().fromJson("[{type:'1',path:'page/a.html'},{type:'0',code:'15000'},{type:'0',code:'16000'},"
                + "{type:'0',code:'13000'}]", new TypeToken<ArrayList<ListItem>>() {}.getType());
        act(() -> finance.onItemClick(null, null, 0, 0));
        assertEquals(TempStore.getValue() + "page/a.html", opened(CordovaWebActivity.class).getStringExtra("loadUrl"));
        act(() -> finance.onItemClick(null, null, 1, 1));
        assertEquals("[网点查询]正在开发中", ShadowToast.getTextOfLatestToast());
        act(() -> finance.onItemClick(null, null, 2, 2));
        assertEquals("暂不支持菜单显示", ShadowToast.getTextOfLatestToast());
        // Reset here so the null check below proves that item 3 showed no toast of its own.
        ShadowToast.reset();
        act(() -> finance.onItemClick(null, null, 3, 3));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void lifeTabShowsTheSavedCitysWeatherAndOpensItsMenus() {
        // The weather reply the test server returns, stored under the city id the app is expected
        // to look up for the saved city.
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("weather1", "晴转多云");
        w.put("temp1", "28℃~20℃");
        w.put("fx1", "南风");
        w.put("fl1", "3-4级");
        w.put("st1", "65");
        app.weather.put("101270101", w);
        launch();
        // Saved after launch but before the tab opens, so the life tab reads this city when it is
        // created.
        SharedPrefs.putString("sp_local_city", "成都市");
        tab(R.id.tab_station);
        WeatherActivity life = (WeatherActivity) page();
        await(() -> life.temperature.getText().length() > 0);
        assertEquals("成都市", ((TextView) view(R.id.city)).getText().toString());
        assertEquals("28℃~20℃", life.temperature.getText().toString());
        // The weather text is expected with each character on its own line.
        assertEquals("晴\n转\n多\n云", life.weather.getText().toString());
        assertEquals("65", life.kongqi.getText().toString());
        assertEquals("南风", life.fengxiang.getText().toString());
        assertEquals("3-4级", life.fengsu.getText().toString());
        click(view(R.id.buttom1));
        assertEquals("水费", name(pager(second("payfor")), 0, 0));
        click(view(R.id.buttom2));
        assertEquals("汽车票", name(pager(second("travel")), 0, 0));
        click(view(R.id.buttom3));
        assertEquals("彩票", name(pager(second("game")), 0, 1));
    }

    @Test
    public void lifeTabWithNoWeatherForTheCityStaysUpWithEmptyFields() {
        launch();
        SharedPrefs.putString("sp_local_city", "绵阳市");
        tab(R.id.tab_station);
        WeatherActivity life = (WeatherActivity) page();
        // Waits until the tab has settled on a city id; with no weather stored for it, the host
        // then runs pending work to show the screen neither exits nor fills the temperature.
        await(() -> life.cityid != null);
        host.run(null, 1000);
        assertFalse(host.exited);
        assertEquals("", life.temperature.getText().toString());
    }

    @Test
    public void memberTabShowsTheLoggedInUsersAccountsLevelsAndMessages() {
        UserServices.User u = logIn();
        // Extra profile fields on the test user; the member screen's two ratings are asserted
        // further down.
        u.gestureHash = "set";
        u.devices = "d1";
        // Two accounts with balances 12345.5 and 0.5. The balance field is expected to show the
        // first as 12,345.50, and the card-count field to show the second as 0.50.
        home.addAccount(u.userId, "6222000000000001", "工资卡", "0101", "1", "1", "本行", "001", new BigDecimal("12345.5"));
        home.addAccount(u.userId, "6222000000000002", "信用卡", "0102", "1", "1", "本行", "001", new BigDecimal("0.5"));
        home.member(u.userId).put("score", 2600L);
        @SuppressWarnings("unchecked")
        List<Object> messages = (List<Object>) home.member(u.userId).get("messages");
        // Three messages, two unread (isRead "0"); the points field is expected to show 2.
        messages.add(Map.of("title", "a", "isRead", "0"));
        messages.add(Map.of("title", "b", "isRead", "1"));
        messages.add(Map.of("title", "c", "isRead", "0"));
        launch();
        tab(R.id.tab_member);
        await(() -> page() instanceof UserCenterFragment && page().getView() != null);
        UserCenterFragment center = (UserCenterFragment) page();
        // The fields fill asynchronously, so the test waits for all five before asserting any of
        // them.
        await(() -> center.cardCountView.getText().length() > 0 && center.balanceView.getText().length() > 0
                && center.pointsView.getText().length() > 0 && center.levelRating.getRating() > 0 && center.scoreRating.getRating() > 0);
        assertEquals("12,345.50", center.balanceView.getText().toString());
        assertEquals("0.50", center.cardCountView.getText().toString());
        assertEquals("2600", ((TextView) view(R.id.center_top_value)).getText().toString());
        assertEquals(3f, center.scoreRating.getRating(), 0);
        assertEquals(5f, center.levelRating.getRating(), 0);
        assertEquals("2", center.pointsView.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.topImage.getVisibility());
    }

    @Test
    public void memberTabAsksALoggedOutUserToLogInFirst() {
        // Logged out, the member tab opens the login screen and leaves the home page as the
        // current page.
        launch();
        tab(R.id.tab_member);
        assertNotNull(opened(LoginActivity.class));
        assertTrue(page() instanceof HomePage);
    }

    @Test
    public void secondMenusOpenTheirItemsTheScannerAndTheSignedTravelLink() throws Exception {
        UserServices.User u = logIn();
        launch();
        click(main().findViewById(R.id.signLists));
        assertEquals("网上支付", name(pager(second("signLists")), 0, 0));
        tab(R.id.tab_finance);
        click(view(R.id.Gongyong_Jiaofei));
        MainMenuSecond paying = second("paying");
        // Item 5 on the first page of the paying menu opens the QR scanner.
        tapMenu(pager(paying), 0, 5);
        assertNotNull(opened(MipcaActivityCapture.class));
        click(view(R.id.Gongyong_Jinrongleixing));
        MainMenuSecond manage = second("manage");
        tapMenu(pager(manage), 0, 1);
        assertEquals(TempStore.getValue() + "page/mbank/licai/mybuy.html", opened(CordovaWebActivity.class).getStringExtra("loadUrl"));
        click(view(R.id.Gongyong_Jiaofei));
        tapMenu(pager(second("paying")), 0, 3);
        // Item 3 of the paying menu only shows a toast.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        tab(R.id.tab_station);
        click(view(R.id.buttom2));
        tapMenu(pager(second("travel")), 0, 0);
        String url = opened(CordovaWebActivity.class).getStringExtra("loadUrl");
        // The travel link carries an empty mobile value, a time and a sign; the message shows the
        // full URL if the prefix differs.
        assertTrue(url, url.startsWith(AppConfig.localServer + "/files/wap/pages/home.html?from=nxsmobile&mobile=&time="));
        // Pulls out the digits between "&time=" and the next "&", which the sign must be computed
        // from.
        String time = url.replaceAll(".*&time=(\\d+)&.*", "$1");
        // The sign is expected to be FileNameResolver.resolve of the time followed by a fixed
        // suffix.
        assertTrue(url.endsWith("&sign=" + FileNameResolver.resolve(time + "YOUR_SIGN_SALT")));
    }

    @Test
    public void ctripSignOnGetsATicketAndOpensThePartnersPage() throws Exception {
        logIn();
        launch();
        tab(R.id.tab_station);
        click(view(R.id.buttom2));
        tapMenu(pager(second("travel")), 0, 1);
        await(() -> opened(CordovaWebActivity.class) != null);
        Intent web = opened(CordovaWebActivity.class);
        assertEquals(AppConfig.localServer + "/m/SingleSignOn/H5SignInfo?handler=ctrip_sso", web.getStringExtra("loadUrl"));
        String post = web.getStringExtra("postData");
        // The hex token in the post body must be one the test server issued for the sign-on.
        String token = post.replaceAll(".*token=([0-9a-f]+)&.*", "$1");
        assertTrue(home.ctripTokens.containsKey(token));
        assertTrue(post.contains("&employeeid=zhang&") && post.endsWith("&initpage=TrainSearch&CallBack=CtripBackHome"));
        // Posts the same body to the sign-on URL, as the web screen would, and expects the partner
        // page to echo the employee id and start page.
        HttpURLConnection c = (HttpURLConnection) new URL(web.getStringExtra("loadUrl")).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(post.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<p>zhang</p><p>TrainSearch</p>"));
        }
    }

    @Test
    public void customerServiceDialsTheBank() {
        launch();
        click(main().findViewById(R.id.rightbring));
        // The dial intent is the last one sent outside the app; it must be ACTION_CALL with the
        // bank's tel URI.
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel://555-0100", call.getDataString());
    }
}
