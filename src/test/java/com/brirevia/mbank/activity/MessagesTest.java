/*
 * Drives the user centre's message list and to-do list against a logged-in user. It checks which
 * rows carry the unread icon, that opening a message clears its mark, that the swipe menu deletes
 * a row, and that a to-do added on the server heads the to-do list. Both tests start from
 * openUserCentre, which logs a user in, launches the main screen, maps every registered device to
 * that user's session and switches to the member tab. unread reads rows through the adapter, not
 * through the list's laid-out children, so every row counts whether or not it is on screen.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.commission.CommissionMatterActivity;
import com.brirevia.mbank.activity.station.StationMessageActivity;
import com.brirevia.mbank.activity.station.StationMessageDetailActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import meapserver.UserServices;
import org.junit.Test;

public class MessagesTest extends BranchTestBase {

    /** Launcher, then the member tab of a user logged in on this device. */
    private MainActivity openUserCentre() {
        UserServices.User u = logIn();
        MainActivity main = launch();
        // Each device the server knows is mapped to this user's id, so whichever registered device
        // the app uses resolves to the logged-in user.
        for (String device : server.devices.keySet()) UserServices.of(server).sessions.put(device, u.userId);
        click(main.findViewById(R.id.tab_member));
        host.run(null, 300);
        return main;
    }

    private static List<String> unread(ListView l) {
        List<String> out = new ArrayList<>();
        for (int p = 0; p < l.getAdapter().getCount(); p++) {
            // Passing null as the convert view makes the adapter build a fresh row for every
            // position, so rows beyond the visible area are inspected too.
            View row = l.getAdapter().getView(p, null, l);
            // Only rows whose unread icon is VISIBLE are kept, and their titles come back in
            // adapter order.
            if (row.findViewById(R.id.msg_unread_icon).getVisibility() == View.VISIBLE)
                out.add(((android.widget.TextView) row.findViewById(R.id.message_title_text_view)).getText().toString());
        }
        return out;
    }

    @Test
    public void aMessageOpenedIsReadAndTheSwipeMenuDeletesOne() {
        MainActivity main = openUserCentre();
        click(main.findViewById(R.id.center_top_message_linear));
        StationMessageActivity s = await(StationMessageActivity.class);
        ListView l = s.findViewById(R.id.station_listView);
        // Rows can only be read once the list has an adapter.
        await(() -> l.getAdapter() != null);
        // All three messages start unread, in this order.
        assertEquals(Arrays.asList("系统维护通知", "账户安全提醒", "欢迎使用手机银行"), unread(l));
        // Position 0 is the first message, the maintenance notice whose body is awaited on the
        // detail screen.
        host.act(() -> l.performItemClick(null, 0, 0));
        StationMessageDetailActivity d = await(StationMessageDetailActivity.class);
        await(() -> texts(d.findViewById(R.id.content_station)).contains("本周六 0:00-4:00 系统维护，期间部分业务暂停。"));
        host.act(() -> {
            d.finish();
            new Instrumentation().callActivityOnResume(s); // back on the list
        });
        // Once the list is back in front, the opened message has lost its mark and two unread rows
        // remain.
        await(() -> unread(l).size() == 2);
        // Laying the list out at 480×800 creates its child views; without it getChildAt returns
        // nothing to click.
        host.act(() -> l.layout(0, 0, 480, 800));
        // Child 1 is the second row, and that row's second child is its swipe menu.
        View menu = ((ViewGroup) l.getChildAt(1)).getChildAt(1);
        click(((ViewGroup) menu).getChildAt(1));
        await(() -> l.getAdapter().getCount() == 2);
        // The deleted row was the second message, so the one never-opened message stays unread.
        assertEquals(Arrays.asList("欢迎使用手机银行"), unread(l));
        // The read first message keeps the top row after the delete.
        assertEquals("系统维护通知", rows(l).get(0).get(0));
    }

    @Test
    public void toDoItemsOfTheUserFillTheList() {
        MainActivity main = openUserCentre();
        // The to-do is added for the id of the user who is currently logged in.
        branches.addTodo(LoginActivity.userInfo.getUserId(), "完成风险评估问卷");
        click(main.findViewById(R.id.center_backlog_thing));
        CommissionMatterActivity c = await(CommissionMatterActivity.class);
        ListView l = c.findViewById(R.id.station_listView);
        await(() -> l.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        // The first cell of each row is taken as its title.
        for (List<String> row : rows(l)) titles.add(row.get(0));
        // The newly added item comes first, ahead of the four items the list already held.
        assertEquals(Arrays.asList("完成风险评估问卷", "设置手势密码，登录更便捷", "绑定电子邮箱，接收电子对账单", "开通电子账户", "激活手机令牌"), titles);
    }
}
