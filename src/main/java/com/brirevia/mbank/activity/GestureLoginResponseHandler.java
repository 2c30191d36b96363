/*
 * Handles the reply to a gesture login and hands the result to LoginActivity.handleLoginResult in
 * onFinish. onSuccess parses the "data" JSON into UserInfoVo, stores it in the static
 * LoginActivity.userInfo and copies its code and message to the activity. onFailure stores the
 * error text and clears loginPending. Only the success code sets loginPending and marks the user
 * as logged in. One failure code swaps in a fixed message, and another opens a dialog whose
 * buttons are GestureRetryClickListener and CancelDialogClickListener.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.DialogUtils;
import com.brinevik.utils.StringUtils;

import org.apache.http.Header;

final class GestureLoginResponseHandler extends NSMeapDataBeanHttpResponseHandler {
    final GestureEditActivity activity;

    GestureLoginResponseHandler(GestureEditActivity act, NSMeapHttpRequest request,
                                Context context) {
        super(request, context);
        activity = act;
    }

    @Override
    public final void onFailure(Exception error, String content) {
        super.onFailure(error, content);
        activity.respMsg = content;
        activity.loginPending = false;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // handleLoginResult receives the dialog, flag, action, message and edit field together, so
        // these activity fields must be set before onFinish runs.
        LoginActivity.handleLoginResult(activity.activity, activity.progressDialog, activity.loginPending,
                activity.loginSuccAction, activity.respMsg,
                activity.passGuardEdit);
    }

    @Override
    protected final void onSuccess(int code, Header[] header, Object response) {
        super.onSuccess(code, header, response);
        ServiceRequestManager.getInstance(activity.activity);
        DataBean bean = ServiceRequestManager.parseBean(response);
        if (bean != null) {
            String value = (String) bean.getEndpointValue("data");
            // Empty data leaves userInfo, respCode, respMsg and loginPending as they were.
            if (!StringUtils.isEmpty(value)) {
                LoginActivity.userInfo = activity.gson.fromJson(value, UserInfoVo.class);
                activity.respCode = LoginActivity.userInfo.getRespCode();
                activity.respMsg = LoginActivity.userInfo.getRespMsg();
                // For any other code loginPending is not reset here, so it keeps the value it had
                // before this reply.
                if (!StringUtils.isEmpty(activity.respCode) && activity.respCode.equals("0000000000")) {
                    activity.loginPending = true;
                    LoginActivity.userInfo.setLogin(true);
                } else {
                    if ("EBUI010002".equals(activity.respCode)) {
                        activity.respMsg = "手势密码输入错误";
                    } else if ("EBUI010011".equals(activity.respCode)) {
                        DialogInterface.OnClickListener leftButton = new GestureRetryClickListener(this);
                        DialogInterface.OnClickListener rightButton = new CancelDialogClickListener(this);
                        String content = activity.getString(R.string.gesture_lock_times);
                        DialogUtils.showDialog(leftButton, rightButton, content, activity.activity);
                    }
                }
            }
        }
    }
}
