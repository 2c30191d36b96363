/*
 * Opens the bank notices from the main screen and checks paging and the detail view. The first
 * page holds ten notices, newest first. Scrolling to the end and dragging up loads two more.
 * Tapping the last row opens its title, date and full text.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import com.brirevia.mbank.R;
import java.util.Arrays;
import org.junit.Test;

public class BankInformationTest extends BranchTestBase {

    @Test
    public void noticesArePagedNewestFirstAndATapShowsTheWholeText() {
        MainActivity main = launch();
        click(main.findViewById(R.id.btn_right));
        click(main.findViewById(R.id.title_txt));
        BankInformationActivity b = await(BankInformationActivity.class);
        // The ListView is the first child of the bank_info_list container, not that view itself.
        ListView l = (ListView) ((ViewGroup) b.findViewById(R.id.bank_info_list)).getChildAt(0);
        await(() -> rows(l).size() == 10);
        assertEquals(Arrays.asList("关于调整人民币存款挂牌利率的公告"), rows(l).get(0));
        scroll(l, 1);
        drag(b.findViewById(R.id.bank_info_list), -400);
        await(() -> rows(l).size() == 12);
        assertEquals(Arrays.asList("电子银行服务协议修订公告"), rows(l).get(11));
        // The detail opened is the notice read at rows index 11; rows leaves header rows out,
        // while item positions count them.
        host.act(() -> l.performItemClick(null, 12, 12));
        BankInformationDetailActivity d = await(BankInformationDetailActivity.class);
        await(() -> d.dateView.getText().length() > 0);
        assertEquals(Arrays.asList("电子银行服务协议修订公告", "2026-11-06", "电子银行服务协议修订公告。详情请咨询各营业网点或拨打客服电话。"),
                Arrays.asList(d.titleView.getText().toString(), d.dateView.getText().toString(), d.contentView.getText().toString()));
    }
}
