/*
 * Handles the message-list reply for StationMessageActivity. onSuccess parses the data field into
 * StationMsgListVo, stores it along with its code, message and message list on the activity, and
 * installs a new StationMsgAdapter when the list is present. onFailure keeps the failure text, and
 * onFinish toasts unless the code is "0000000000", then dismisses the loader.
 */
package com.brirevia.mbank.activity.station;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.adapter.StationMsgAdapter;
import com.brirevia.mbank.entity.station.StationMsgListVo;
import com.brirevia.mbank.entity.station.StationMsgListVo.StationMsgList;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.Header;

final class StationMsgListHandler extends
        NSMeapDataBeanHttpResponseHandler
{
    final StationMessageActivity activity;

    StationMsgListHandler(StationMessageActivity activity,
            NSMeapHttpRequest request, Context context)
    {
        super(request, context);
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception error, String content)
    {
        super.onFailure(error, content);
        activity.respMsg = content;
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();

        // respCode was reset to empty in onResume, so a failed request or a body that yields no
        // bean differs from "0000000000" and shows respMsg.
        if (!activity.respCode.equals("0000000000"))
        {
            ToastUtils.showUpdatingToast(activity.activity, activity.respMsg);
        }
        if (activity.loader != null)
        {
            activity.loader.dismiss();
        }
    }

    @Override
    protected final void onSuccess(int httpStatusCode, Header[] headers,
            Object content)
    {
        super.onSuccess(httpStatusCode, headers, content);
        DataBean result = ServiceRequestManager.getInstance(activity.activity).parseBean(
                content);
        if (result != null)
        {
            String jsonResult = (String) result.getEndpointValue("data");
            activity.msgListVo = activity.gson.fromJson(jsonResult, StationMsgListVo.class);
            activity.respCode = activity.msgListVo.getRespCode();
            activity.respMsg = activity.msgListVo.getRespMsg();
            // msgList ends up as the reply's own list object, which may be null; onMenuItemClick
            // indexes into it by row position.
            activity.msgList = new ArrayList<StationMsgList>();
            activity.msgList = activity.msgListVo.getMsglist();
            if (activity.msgListVo.getMsglist() != null)
            {
                // A fresh adapter per reply means each onResume replaces the rows rather than
                // appending to them.
                activity.adapter = new StationMsgAdapter(activity.activity, activity.msgList);
                activity.listView.setAdapter(activity.adapter);
            }
        }
    }
}
