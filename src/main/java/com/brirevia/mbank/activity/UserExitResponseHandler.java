package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.entity.user.UserExitVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

/**
 * Handles the reply to the user check that precedes login. On the success code, onFinish goes on
 * to the login request. Otherwise it shows the message held in respMsg.
 */
final class UserExitResponseHandler extends NSMeapDataBeanHttpResponseHandler {
    final LoginActivity activity;

    UserExitResponseHandler(LoginActivity act, NSMeapHttpRequest request, Context context) {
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
        // checking is only ever set to true in this class. Once set, later replies also go on to
        // the login request.
        if (activity.checking) {
            LoginActivity.login(activity);
        } else {
            if (activity.loader != null) {
                activity.loader.dismiss();
            }
            ToastUtils.showUpdatingToast(activity.activity, activity.respMsg);
        }
    }

    @Override
    protected final void onSuccess(int code, Header[] header, Object response) {
        super.onSuccess(code, header, response);
        ServiceRequestManager.getInstance(activity.activity);
        DataBean bean = ServiceRequestManager.parseBean(response);
        if (bean != null) {
            String value = (String) bean.getEndpointValue("data");
            if (!StringUtils.isEmpty(value)) {
                activity.exitInfo = activity.gson.fromJson(value, UserExitVo.class);
                activity.respMsg = activity.exitInfo.getRespMsg();
                String loginCode = activity.exitInfo.getRespCode();
                // userFlag is read later by LoginResponseHandler to send some users to
                // OldUserEditPwd.
                activity.userFlag = activity.exitInfo.getUserFlag();
                activity.checkFlag = activity.exitInfo.getUserId();
                if (!StringUtils.isEmpty(loginCode) && loginCode.equals("0000000000")) {
                    activity.checking = true;
                } else {
                    // An empty server message falls back to a fixed login-failed text.
                    if (StringUtils.isEmpty(activity.respMsg)) {
                        activity.respMsg = "登录失败";
                    }
                }
            }
        }
    }
}
