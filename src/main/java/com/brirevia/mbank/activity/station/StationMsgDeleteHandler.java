/*
 * Handles the reply to deleting one station message. The list position is fixed when the request
 * is made, so if msgList changes before the reply, the row removed is whichever one is then at
 * that index. The reply's data string is parsed with the activity's Gson into StationMsgDetailVo.
 */
package com.brirevia.mbank.activity.station;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.entity.station.StationMsgDetailVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

/**
 * Handles the reply to a message deletion: the row goes once the server confirms, otherwise its message is shown.
 */
final class StationMsgDeleteHandler extends NSMeapDataBeanHttpResponseHandler
{
    final StationMessageActivity activity;
    private final int position;

    StationMsgDeleteHandler(StationMessageActivity activity, NSMeapHttpRequest request, Context context, int position)
    {
        super(request, context);
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected final void onSuccess(int httpStatusCode, Header[] headers, Object content)
    {
        super.onSuccess(httpStatusCode, headers, content);
        DataBean result = ServiceRequestManager.getInstance(activity.activity).parseBean(content);
        if (result != null)
        {
            StationMsgDetailVo reply = activity.gson.fromJson((String) result.getEndpointValue("data"),
                    StationMsgDetailVo.class);
            // The constant is compared first, so a null respCode counts as failure instead of
            // throwing.
            if ("0000000000".equals(reply.getRespCode()))
            {
                activity.msgList.remove(position);
                // The adapter is told after the removal so that the list redraws without that row.
                activity.adapter.notifyDataSetChanged();
            }
            else
            {
                ToastUtils.showUpdatingToast(activity.activity, reply.getRespMsg());
            }
        }
    }
}
