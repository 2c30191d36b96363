/*
 * Handles the message-detail reply for StationMessageDetailActivity. onSuccess parses the data
 * field into StationMsgDetailVo, copies its code and message onto the activity and shows its
 * content. onFailure keeps the failure text, and onFinish toasts respMsg unless respCode equals
 * "0000000000", then dismisses the loader.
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

final class StationMsgDetailHandler extends
        NSMeapDataBeanHttpResponseHandler
{
    final StationMessageDetailActivity activity;

    StationMsgDetailHandler(StationMessageDetailActivity activity,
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
        // A failure leaves respCode as the empty string set in initData, so it differs from
        // "0000000000" and the failure text is toasted.
        if (!activity.respCode.equals("0000000000"))
        {
            ToastUtils.showUpdatingToast(activity.activity, activity.respMsg);
        }
        // The null check lets onFinish complete even when no loader was created.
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
            activity.detailVo = activity.gson.fromJson(jsonResult, StationMsgDetailVo.class);
            // A null parse result leaves respCode empty, so onFinish toasts whatever respMsg
            // already held.
            if (activity.detailVo != null)
            {
                activity.respCode = activity.detailVo.getRespCode();
                activity.respMsg = activity.detailVo.getRespMsg();
                activity.contentView.setText(activity.detailVo.getContent());
            }
        }
    }
}
