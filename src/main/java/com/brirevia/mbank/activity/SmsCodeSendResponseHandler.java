/*
 * Handles the reply to an SMS code request. onSuccess parses the "data" JSON and sets smsCodeSent
 * only when respCode is the success code. onFailure stores the error text in respMsg. onFinish
 * then toasts one of two fixed texts, chosen by smsCodeSent.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class SmsCodeSendResponseHandler extends NSMeapDataBeanHttpResponseHandler {
    final LoginActivity activity;

    SmsCodeSendResponseHandler(LoginActivity act, NSMeapHttpRequest request, Context context) {
        super(request, context);
        activity = act;
    }

    @Override
    public final void onFailure(Exception error, String content) {
        super.onFailure(error, content);
        activity.respMsg = content;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // smsCodeSent is only ever set to true here. After one success, later replies also show the
        // sent text.
        if (activity.smsCodeSent) {
            ToastUtils.showUpdatingToast(activity.activity, "验证码已发送");
        } else {
            ToastUtils.showUpdatingToast(activity.activity, "验证码发送失败");
        }
    }

    @Override
    protected final void onSuccess(int code, Header[] header, Object response) {
        super.onSuccess(code, header, response);
        ServiceRequestManager.getInstance(activity.activity);
        DataBean bean = ServiceRequestManager.parseBean(response);
        if (bean != null) {
            String value = (String) bean.getEndpointValue("data");
            // Empty data or a missing bean leaves smsCodeSent untouched, so a failure toast
            // follows unless an earlier reply already set it.
            if (!StringUtils.isEmpty(value)) {
                try {
                    // A malformed data string throws JSONException here and is caught below, with
                    // the same result as empty data.
                    JSONObject json = new JSONObject(value);
                    // getString throws if "respCode" is absent. The catch below then leaves
                    // smsCodeSent unchanged.
                    String loginCode = json.getString("respCode");
                    // Any other code, including an empty one, leaves the flag as it was; it is
                    // never cleared here.
                    if (!StringUtils.isEmpty(loginCode) && loginCode.equals("0000000000")) {
                        activity.smsCodeSent = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
