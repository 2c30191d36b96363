/*
 * Handles the reply to setting a gesture password. onSuccess reads respCode and respMsg from the
 * "data" JSON into the activity, and onFinish acts on them. It dismisses the progress dialog. On
 * the success code it calls requestOtpStatus with "1", saves GesturePwdIsOpen as true, calls the
 * page's success callback and closes the activity; otherwise it calls the failure callback. Each
 * callback name is a static on NativePlugin and is cleared after use, so it fires once per
 * registration. respMsg is toasted on both paths.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.plugin.NativePlugin;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class GestureSetResponseHandler extends NSMeapDataBeanHttpResponseHandler {
    final GestureEditActivity activity;

    GestureSetResponseHandler(GestureEditActivity act, NSMeapHttpRequest request,
                              Context context) {
        super(request, context);
        activity = act;
    }

    @Override
    public final void onFailure(Exception error, String content) {
        super.onFailure(error, content);
        // On failure, the content text becomes the message toasted in onFinish. respCode keeps
        // whatever value it had before.
        activity.respMsg = content;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // respCode comes from onSuccess; after a failure, or a reply without a bean, it still
        // holds whatever the activity had before.
        if (activity.respCode.equals("0000000000")) {
            ServiceRequestManager.getInstance(activity.activity).requestOtpStatus(
                    "1");
            SharedPrefs.putBoolean("GesturePwdIsOpen", true);
            if (!StringUtils.isEmpty(NativePlugin.gesSuccBack)) {
                NativePlugin
                        .webViewLoadUrl("javascript:" + NativePlugin.gesSuccBack + "()");
                NativePlugin.gesSuccBack = "";
            }
            activity.finish();
        } else {
            if (!StringUtils.isEmpty(NativePlugin.gesFailBack)) {
                NativePlugin
                        .webViewLoadUrl("javascript:" + NativePlugin.gesFailBack + "()");
                NativePlugin.gesFailBack = "";
            }
        }
        ToastUtils.showUpdatingToast(activity.activity, activity.respMsg);
    }

    @Override
    protected final void onSuccess(int code, Header[] header, Object response) {
        super.onSuccess(code, header, response);
        ServiceRequestManager.getInstance(activity.activity);
        DataBean bean = ServiceRequestManager.parseBean(response);
        if (bean != null) {
            String value = (String) bean.getEndpointValue("data");
            try {
                // If the data is not valid JSON, the trace is printed and respCode and respMsg
                // keep their earlier values.
                JSONObject json = new JSONObject(value);
                // optString returns an empty string for a missing key, so a reply without respCode
                // takes the failure branch.
                activity.respCode = json.optString("respCode");
                activity.respMsg = json.optString("respMsg");
                if (activity.respCode.equals("0000000000")) {
                    activity.respMsg = "手势密码设置成功";
                } else {
                    // Failure messages carry the code as a prefix; for example respCode "E1" and
                    // respMsg "busy" give "E1:busy".
                    activity.respMsg = new StringBuilder(String.valueOf(activity.respCode)).append(":")
                            .append(activity.respMsg)
                            .toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
