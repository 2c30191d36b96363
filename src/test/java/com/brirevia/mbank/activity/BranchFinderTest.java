/*
 * Walks the branch finder from end to end: from the launcher's life tab to the list of nearby
 * branches, its filters and search, a branch's details and map, and an error report sent after
 * logging in. The device is placed in Chengdu before the finder opens, so distances and sort order
 * are measured from that point. Each test reads the list through rows and waits on server replies
 * with awaitReply. awaitReply lets the loading dialog close before the rows are read.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import com.baidu.mapapi.map.RouteOverlay;
import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.SharedPrefs;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import meapserver.AppServices;
import meapserver.UserServices;
import org.junit.Test;

public class BranchFinderTest extends BranchTestBase {

    /** From the launcher, the life tab's branch button, with the device in central Chengdu. */
    private WebSiteFoundActivity openFinder() {
        MainActivity main = launch();
        // The position is set before the finder opens, so its first query and the shown distances
        // use this point.
        placeDevice(30.6570, 104.0800);
        click(main.findViewById(R.id.tab_station));
        click(main.findViewById(R.id.life_top_btn));
        WebSiteFoundActivity f = await(WebSiteFoundActivity.class);
        // Waits until both the search and list adapters are set, so callers can read rows at once.
        await(() -> f.searchAdapter != null && f.webSiteListAdapter != null);
        return f;
    }

    private static ListView list(WebSiteFoundActivity f) {
        // The ListView is the first child of the siteListView container, and the drag gestures go
        // to that container.
        return (ListView) ((ViewGroup) f.findViewById(R.id.siteListView)).getChildAt(0);
    }

    private static List<String> names(WebSiteFoundActivity f) {
        List<String> l = new ArrayList<>();
        for (List<String> row : rows(list(f))) l.add(row.get(0));
        return l;
    }

    private static double metres(String shown) {
        // Turns a shown distance back into metres: "1.2公里" gives 1200.0 and "155米" gives 155.0.
        return shown.endsWith("公里") ? 1000 * Double.parseDouble(shown.replace("公里", "")) : Double.parseDouble(shown.replace("米", ""));
    }

    private void awaitReply(WebSiteFoundActivity f) {
        // Advances the host by 200 first, then waits for the loader dialog to close, which marks
        // the reply's rows as in place.
        host.run(null, 200);
        await(() -> !f.loader.isShowing());
    }

    @Test
    public void nearbyBranchesComeNearestFirstPagedByPulls() {
        WebSiteFoundActivity f = openFinder();
        List<List<String>> rows = rows(list(f));
        // The first page holds ten rows, with the nearest branch 155 m away, and each later
        // distance is no smaller than the one before it.
        assertEquals(10, rows.size());
        assertEquals(Arrays.asList("春熙路支行", "成都市锦江区春熙路北段8号", "155米"), rows.get(0));
        for (int k = 1; k < rows.size(); k++)
            assertTrue(metres(rows.get(k - 1).get(2)) <= metres(rows.get(k).get(2)));
        scroll(list(f), 1);
        // At the list's end an upward drag loads the next page, here two more rows; at the top a
        // downward drag reloads the first page of ten.
        drag(f.findViewById(R.id.siteListView), -400);
        await(() -> rows(list(f)).size() == 12);
        assertEquals(Arrays.asList("高升桥自助银行", "桐梓林支行"), names(f).subList(10, 12));
        scroll(list(f), -1);
        drag(f.findViewById(R.id.siteListView), 400);
        await(() -> rows(list(f)).size() == 10);
    }

    @Test
    public void typeAndDistanceFiltersNarrowTheList() {
        WebSiteFoundActivity f = openFinder();
        click(f.findViewById(R.id.bankTab));
        // Choosing ATMs keeps the three self-service branches; adding the 500 m limit then leaves
        // only the nearest one.
        click(f.findViewById(R.id.atmButton));
        awaitReply(f);
        assertEquals(Arrays.asList("春熙路自助银行", "宽窄巷子自助银行", "高升桥自助银行"), names(f));
        click(f.findViewById(R.id.titlePanel));
        click(f.findViewById(R.id.distance500Button));
        awaitReply(f);
        assertEquals(Arrays.asList("春熙路自助银行"), names(f));
    }

    @Test
    public void aDistancePickedAfterPagingListsFromTheFirstRow() {
        WebSiteFoundActivity f = openFinder();
        scroll(list(f), 1);
        drag(f.findViewById(R.id.siteListView), -400);
        await(() -> rows(list(f)).size() == 12);
        click(f.findViewById(R.id.titlePanel));
        // A distance picked after paging starts the list over: four rows within 1000 m, not twelve
        // rows plus more.
        click(f.findViewById(R.id.distance1000Button));
        await(() -> rows(list(f)).size() == 4);
        assertEquals(Arrays.asList("春熙路支行", "成都分行营业部", "春熙路自助银行", "盐市口支行"), names(f));
    }

    @Test
    public void aCityThenAnAreaListsTheBranchesThere() {
        WebSiteFoundActivity f = openFinder();
        click(f.findViewById(R.id.currentTab));
        ListView cities = f.findViewById(R.id.branchlistData);
        assertEquals(Arrays.asList(Arrays.asList("成都市"), Arrays.asList("绵阳市")), rows(cities));
        // Picking the second city lists its two areas, and picking the first area then lists that
        // area's branches.
        host.act(() -> cities.performItemClick(null, 1, 1));
        ListView areas = f.findViewById(R.id.distnacelist);
        await(() -> rows(areas).size() == 2);
        assertEquals("游仙区", rows(areas).get(1).get(0));
        host.act(() -> areas.performItemClick(null, 0, 0));
        awaitReply(f);
        assertEquals(Arrays.asList("涪城自助银行", "绵阳分行营业部"), names(f));
    }

    @Test
    public void nameSearchFromTheMenuPanelIsRememberedAndAMissFindsNothing() {
        WebSiteFoundActivity f = openFinder();
        click(f.findViewById(R.id.sitefound_menu));
        View menu = f.slidingMenu.getMenu();
        // The search box and its button are the last EditText and the last Button inside the
        // sliding menu, as found by last.
        EditText input = (EditText) last(menu, EditText.class);
        host.act(() -> input.setText("宽窄"));
        click(last(menu, android.widget.Button.class));
        awaitReply(f);
        assertEquals(Arrays.asList("宽窄巷子自助银行"), names(f));
        // The searched text is kept under search_history in SharedPrefs; a name that matches
        // nothing leaves the list empty.
        assertEquals("宽窄", SharedPrefs.getStringOrDefault("search_history", ""));
        click(f.findViewById(R.id.sitefound_menu));
        host.act(() -> input.setText("不存在的网点"));
        click(last(menu, android.widget.Button.class));
        awaitReply(f);
        assertEquals(0, names(f).size());
    }

    @Test
    public void detailsShowEachFieldAndTheMapDrawsARouteFromTheDevice() {
        WebSiteFoundActivity f = openFinder();
        // Position 1 opens 春熙路支行, the row read at rows index 0, because item positions count the
        // header.
        host.act(() -> list(f).performItemClick(null, 1, 1));
        WebDetailsActivity d = await(WebDetailsActivity.class);
        await(() -> d.branchLat != null);
        assertEquals("春熙路支行", d.nameText.getText().toString());
        assertEquals("成都市锦江区春熙路北段8号", d.addressText.getText().toString());
        assertEquals("028-86610002", d.phoneText.getText().toString());
        assertEquals("周一至周五 9:00-17:00", d.timeText.getText().toString());
        assertEquals("155米", ((android.widget.TextView) d.findViewById(R.id.wd_content_tv)).getText().toString());
        // Waits for the branch photo to load as a bitmap 64 pixels wide.
        await(() -> d.photoImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) d.photoImage.getDrawable()).getBitmap().getWidth() == 64);
        host.run(null, 1100);
        click(d.findViewById(R.id.wd_map_layout));
        WebSiteMapActivity m = await(WebSiteMapActivity.class);
        // The map opens with one overlay. Asking for a driving route puts a RouteOverlay first,
        // and the map's own latitude is the device's.
        assertEquals(1, m.mapView.getOverlays().size());
        click(m.findViewById(R.id.drivingRoutesButton));
        await(() -> !m.mapView.getOverlays().isEmpty() && m.mapView.getOverlays().get(0) instanceof RouteOverlay);
        assertEquals(30.6570, m.localLatitude, 1e-6);
    }

    @Test
    public void aWrongBranchIsReportedAfterLoggingInFromTheDetails() {
        // The user is added on the server before the finder opens, so the login started from the
        // details can succeed.
        String userId = UserServices.of(server).addUser("zhang", "13800000001", "", "pass1234", "1").userId;
        WebSiteFoundActivity f = openFinder();
        host.act(() -> list(f).performItemClick(null, 2, 2));
        WebDetailsActivity d = await(WebDetailsActivity.class);
        await(() -> d.branchLat != null);
        host.run(null, 1100);
        click(d.findViewById(R.id.wd_btn_reserve));
        LoginActivity login = await(LoginActivity.class);
        // The random key the login screen fetches must be known to the server before the
        // credentials are sent.
        await(() -> AppConfig.randomKeyUuid != null && AppServices.of(server).randoms.containsKey(AppConfig.randomKeyUuid));
        host.act(() -> {
            ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
            login.passwordInput.setText("pass1234");
            ((EditText) login.findViewById(R.id.et_sms_code)).setText("123456");
            login.findViewById(R.id.btn_login).performClick();
        });
        WebSiteErrorActivity e = await(WebSiteErrorActivity.class);
        // The second report type is sent to the server as branchType "2".
        host.act(() -> ((Spinner) e.findViewById(R.id.spinner_of_type)).setSelection(1));
        host.run(null, 100);
        host.act(() -> ((EditText) e.findViewById(R.id.edittext_desc)).setText("已搬迁"));
        click(e.findViewById(R.id.btn_submit));
        await(() -> branches.reports.size() == 1);
        Map<String, Object> r = branches.reports.get(0);
        // The report carries branch B001, the logged-in user's id, the chosen type and the typed
        // description.
        assertEquals(Arrays.asList("B001", userId, "2", "已搬迁"),
                Arrays.asList(r.get("branchId"), r.get("userId"), r.get("branchType"), r.get("description")));
    }

    /** The last view of a class in layout order (the search panel sits after the menu layout's own views). */
    static View last(View v, Class<?> c) {
        // Children are searched from last to first, each one depth-first, so the deepest match
        // inside the last matching subtree wins.
        if (v instanceof ViewGroup)
            for (int k = ((ViewGroup) v).getChildCount() - 1; k >= 0; k--) {
                View t = last(((ViewGroup) v).getChildAt(k), c);
                if (t != null) return t;
            }
        // For a leaf, or for a group with no match below it, the view itself is returned if it is
        // an instance of the class, otherwise null.
        return c.isInstance(v) ? v : null;
    }
}
