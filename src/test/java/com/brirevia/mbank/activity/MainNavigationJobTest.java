/*
 * Checks the main screen's navigation against a test server with no app update published. Helpers
 * find the page shown in the fragment container, click tabs and idle the main looper, and fake a
 * logged-in user. Another helper searches the view tree for the sliding menu. click turns whatever
 * a tap leads to into one line: the started activity with its extras and page path, a new toast,
 * an open dialog, or nothing. That lets the menu test compare every button in one assertion.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.FilePaths;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.home.FinanceActivity;
import com.brirevia.mbank.home.HomePage;
import com.brirevia.mbank.home.UserCenterFragment;
import com.brirevia.mbank.home.WeatherActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainNavigationJobTest extends AppServerTestBase {
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        data.publishApp(AppConfig.versionName, AppConfig.versionName, "", new byte[] {1}); // no update to offer
        main = startMain();
        host.run(null, 1500); // the start requests come back
    }

    private Object page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragments_contain);
    }

    private void tab(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn() {
        // A local user marked logged in, with nothing sent to the server; enough for the member
        // tab to open its page.
        LoginActivity.userInfo = new UserInfoVo();
        LoginActivity.userInfo.setLogin(true);
    }

    /**
     * Depth-first search of the view tree for the SlidingMenu; returns null if there is none.
     */
    private SlidingMenu menu(View v) {
        if (v instanceof SlidingMenu) return (SlidingMenu) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SlidingMenu m = menu(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }

    /** Clicks the view of that id on the screen and tells what came of it. */
    private String click(String name) {
        // The id is looked up by name, and a name whose view is not on screen fails the assert
        // with that name.
        View v = main.getWindow().getDecorView().findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
        assertNotNull(name, v);
        // Counting toasts before the click tells a new toast from one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        // Cleared so any path shown in the result was set by this click.
        FilePaths.tempPath = null;
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        Intent i = shadowOf(main).getNextStartedActivity();
        String out = name + " -> ";
        // An intent with no component is implicit, so its action and data are shown instead of a
        // class.
        if (i != null && i.getComponent() == null) return out + i.getAction() + " " + i.getDataString();
        if (i != null)
            return out + i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (i.hasExtra("from") ? " " + i.getStringExtra("from") : "")
                    + (i.hasExtra("loginSuccAct") ? " " + i.getStringExtra("loginSuccAct") : "")
                    + (FilePaths.tempPath != null ? " " + FilePaths.tempPath : "") + (i.hasExtra("loadUrl") ? " " + i.getStringExtra("loadUrl") : "");
        if (ShadowToast.shownToastCount() > toasts) return out + "toast " + ShadowToast.getTextOfLatestToast();
        // With no activity and no new toast, the result is an open alert dialog's message, else
        // nothing.
        return out + (alertShowing() ? "dialog " + message(alert()) : "nothing");
    }

    @Test
    public void fourTabsShowTheirPagesAndMemberNeedsLogin() {
        assertTrue(page() instanceof HomePage);
        tab(R.id.tab_finance);
        assertTrue(page() instanceof FinanceActivity);
        tab(R.id.tab_station);
        assertTrue(page() instanceof WeatherActivity);
        // Without a login the member tab starts LoginActivity and the previous page stays.
        tab(R.id.tab_member);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page() instanceof WeatherActivity);
        logIn();
        tab(R.id.tab_home);
        tab(R.id.tab_member);
        assertTrue(page() instanceof UserCenterFragment);
    }

    @Test
    public void sideMenuOpensAndClosesAndDoubleBackExits() {
        SlidingMenu menu = menu(main.getWindow().getDecorView());
        // The top right button opens the side menu; the first back closes it, the second only
        // shows the press-again toast, and the third exits.
        click("main_top_right_btn");
        assertTrue(menu.isMenuShowing());
        host.act(main::onBackPressed);
        assertFalse(menu.isMenuShowing());
        host.act(main::onBackPressed);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(host.exited);
        host.act(main::onBackPressed);
        assertTrue(host.exited && main.isFinishing());
    }

    @Test
    public void eachMenuIdReachesItsScreen() {
        // web is the base the web pages are loaded from; wait is the coming-soon toast.
        String web = TempStore.getValue(), wait = "toast 敬请期待";
        StringBuilder got = new StringBuilder(click("scanner")).append('\n');
        tab(R.id.tab_station);
        // Station tab buttons; each line of got is compared at the end, in click order.
        for (String id : new String[] {"life_top_btn", "life_menu_01", "life_menu_07", "You_Xiandianshi_Jiaofei", "Ranqi_Jiaofei",
                "Wangshang_Jiaofei", "trains", "hotel"}) got.append(click(id)).append('\n');
        // Checked apart from the joined list and only by its start, up to the query mark of the
        // server's home page.
        assertTrue(click("Jiaofei_Tongxin").startsWith("Jiaofei_Tongxin -> LoginActivity gotoWeb " + AppConfig.localServer + "/files/wap/pages/home.html?"));
        tab(R.id.tab_finance);
        // Finance tab buttons; several open login first, with the web page to show after it.
        for (String id : new String[] {"tab_investment", "tab_forword2", "tab_forword3", "tab_forword", "mb_ehome", "mb_cost",
                "mb_walk_world", "mb_halogen_free", "Gongyong_Jiaofei", "Gongyong_Xinandai", "Gongyong_Jinrongleixing", "rateCal",
                "signLists", "anquanzx", "rightbring2", "rightbringgaus", "rightbringhls", "rightbring", "gesturePasswordImage"}) got.append(click(id)).append('\n');
        tab(R.id.tab_home);
        // The member page needs a login, so the fake user comes first.
        logIn();
        tab(R.id.tab_member);
        for (String id : new String[] {"listItemBtn2", "center_top_collection_linear", "center_top_message_linear", "my_task",
                "center_backlog_thing", "center_backlog_order", "myaccount", "center_my_wealth", "center_my_integral",
                "center_my_privilege", "usersetting", "logout"}) got.append(click(id)).append('\n');
        // All outcomes are joined in one string, so a mismatch shows every line at once. The call
        // button shows as an implicit action with a tel data string, and logout only asks for
        // confirmation.
        assertEquals(String.join("\n", "scanner -> MipcaActivityCapture",
                "life_top_btn -> WebSiteFoundActivity", "life_menu_01 -> " + wait, "life_menu_07 -> " + wait,
                "You_Xiandianshi_Jiaofei -> LoginActivity gotoWeb " + web + "page/mlife/jiaofei/jiaofei1.html",
                "Ranqi_Jiaofei -> LoginActivity gotoWeb " + web + "page/mlife/jiaofei/jiaofei2.html",
                "Wangshang_Jiaofei -> LoginActivity gotoWeb " + web + "page/mlife/jiaofei/jiaofei.html?ywlx=4",
                "trains -> LoginActivity TrainSearch", "hotel -> LoginActivity HotelSearch",
                "tab_investment -> LoginActivity gotoWeb " + web + "page/mbank/licai/prodList.html",
                "tab_forword2 -> LoginActivity gotoWeb " + web + "page/mbank/zhuanz/main.html",
                "tab_forword3 -> LoginActivity gotoWeb " + web + "page/mbank/suiyizhuan/faqi/faqi.html",
                "tab_forword -> LoginActivity gotoWeb " + web + "page/mbank/cunkuan/dingzh/huoqi/main.html",
                "mb_ehome -> " + wait, "mb_cost -> " + wait, "mb_walk_world -> " + wait, "mb_halogen_free -> " + wait,
                "Gongyong_Jiaofei -> MainMenuSecond paying", "Gongyong_Xinandai -> MainMenuSecond crediting",
                "Gongyong_Jinrongleixing -> MainMenuSecond manage", "rateCal -> CalculatorActivity",
                "signLists -> MainMenuSecond signLists", "anquanzx -> LoginActivity gotoWeb " + web + "page/mzone/anquanzx/main.html",
                "rightbring2 -> " + wait, "rightbringgaus -> " + wait, "rightbringhls -> " + wait,
                "rightbring -> android.intent.action.CALL tel://555-0100", "gesturePasswordImage -> LoginActivity gotoReqOTP",
                "listItemBtn2 -> CordovaWebActivity " + web + "page/mzone/shezhi/main.html", "center_top_collection_linear -> nothing",
                "center_top_message_linear -> StationMessageActivity", "my_task -> CordovaWebActivity " + web + "page/mzone/myrenwu/main.html",
                "center_backlog_thing -> CommissionMatterActivity",
                "center_backlog_order -> CordovaWebActivity " + web + "page/mzone/order/order.html",
                "myaccount -> CordovaWebActivity " + web + "page/mzone/myacc/main.html", "center_my_wealth -> " + wait,
                "center_my_integral -> " + wait, "center_my_privilege -> " + wait,
                "usersetting -> CordovaWebActivity " + web + "page/mzone/shezhi/main.html", "logout -> dialog 您确定要退出登录吗？") + "\n",
                got.toString());
    }
}
