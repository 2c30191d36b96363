/*
 * Shows one system message. initData takes msgId and msgTitle from the launching Intent, shows the
 * title at once, and posts a detail query whose reply StationMsgDetailHandler writes into
 * contentView. respCode, respMsg and detailVo are package fields so the handler can fill them and
 * decide in onFinish whether to toast.
 */
package com.brirevia.mbank.activity.station;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.entity.station.StationMsgDetailVo;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内信消息详情
 */
public class StationMessageDetailActivity extends YTBaseActivity
{
    private TitleBar titleBar;
    StationMsgDetailVo detailVo;
    TextView contentView;
    private TextView titleView;
    private String msgId;
    private String msgTitle;
    String respMsg;
    String respCode;
    Gson gson = new Gson();

    @Override
    protected final int getLayoutId()
    {
        return R.layout.station_message_detail;
    }

    @Override
    protected final void initViews()
    {
        View header = findViewById(R.id.header);
        titleBar = new TitleBar(this, header);
        titleBar.setTitle("详情");
        contentView = (TextView) findViewById(R.id.content_station);
        titleView = (TextView) findViewById(R.id.station_title_msg);
    }

    @Override
    protected final void initListeners()
    {
    }

    @Override
    protected final void initData()
    {
        // Both extras are put by StationMessageActivity.onItemClick; a missing extra leaves the
        // value null.
        msgId = getIntent().getStringExtra("msgId");
        msgTitle = getIntent().getStringExtra("msgTitle");
        titleView.setText(msgTitle);
        // 根据msgId查询站内信详情
        loader.show();
        // Cleared before the request so onFinish can tell a reply carrying "0000000000" from a
        // failure, which leaves it empty and triggers the toast.
        respCode = "";
        NSMeapHttpClient client = HttpHelper.createClient(activity);
        NSMeapHttpRequest request = HttpHelper.createRequest();
        request.getHead().setInteface("com.scnx.action.common.ICommonService").setMethod("normal");
        JSONObject data = new JSONObject();
        try
        {
            data.put("msgId", msgId);
            data.put("service_id", "ebcp_msg_qry_0003");// serviceId
            data.put("behavCode", BehaviorCode.TRAN_SOCL_0010);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        request.getBody().putParameter("data", data.toString());
        StationMsgDetailHandler handler = new StationMsgDetailHandler(this,
                request, activity);
        try
        {
            client.post(request, handler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
