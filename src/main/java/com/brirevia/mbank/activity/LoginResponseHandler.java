/*
 * Handles the login response for LoginActivity and routes the user afterwards. onSuccess decodes
 * the JSON in the data endpoint into the static LoginActivity.userInfo and copies its code,
 * message and last-login fields to the activity. It also saves the picture and display name, then
 * acts on the response code. onFailure stores the error and clears loggedIn. onFinish opens
 * OldUserEditPwd for a logged-in user whose userFlag is "2" or "3"; otherwise it passes the
 * collected state to LoginActivity.handleLoginResult.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.StringUtils;

import org.apache.http.Header;

final class LoginResponseHandler extends NSMeapDataBeanHttpResponseHandler {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity act, NSMeapHttpRequest request, Context context) {
        super(request, context);
        activity = act;
    }

    @Override
    public final void onFailure(Exception error, String content) {
        super.onFailure(error, content);
        activity.loginError = content;
        activity.loggedIn = false;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Cleared before either branch, so both routes leave the password input empty.
        activity.passwordInput.clear();
        // userFlag must be non-null whenever loggedIn is true, since equals is called on it.
        if (activity.loggedIn && (activity.userFlag.equals("2") || activity.userFlag.equals("3"))) {
            Intent intent = new Intent(activity.activity, OldUserEditPwd.class);
            intent.putExtra("mobile", activity.exitInfo.getMobile());
            activity.startActivity(intent);
            activity.finish();
        } else {
            LoginActivity.handleLoginResult(activity.activity, activity.loader, activity.loggedIn,
                    activity.successAction, activity.loginError, activity.passwordInput);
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
                // The shared userInfo is replaced before the code is checked, so a rejected login
                // also overwrites it.
                LoginActivity.userInfo = activity.gson.fromJson(value, UserInfoVo.class);
                activity.loginCode = LoginActivity.userInfo.getRespCode();
                activity.loginError = LoginActivity.userInfo.getRespMsg();
                activity.lastSuccLogin = LoginActivity.userInfo.getLastSuccLogin();
                // The display name falls back from userName to nickName to an empty string. For
                // example, an empty userName with nickName "Lee" saves "Lee".
                String userName = "";
                if (!StringUtils.isEmpty(LoginActivity.userInfo.getUserName())) {
                    userName = LoginActivity.userInfo.getUserName();
                } else if (!StringUtils.isEmpty(LoginActivity.userInfo.getNickName())) {
                    userName = LoginActivity.userInfo.getNickName();
                }
                LoginActivity.saveUserInfo(LoginActivity.userInfo.getPicUrl(), userName);
                if (!StringUtils.isEmpty(activity.loginCode)) {
                    if (activity.loginCode.equals("0000000000")) {
                        // Only this code sets loggedIn. Device info is sent only when the
                        // registration agreement flag is set.
                        activity.loggedIn = true;
                        LoginActivity.userInfo.setLogin(true);
                        if (RegisterPhoneActivity.agreementChecked) {
                            ServiceRequestManager.getInstance(activity.activity).sendDeviceInfo();
                        }
                    } else if (activity.loginCode.equals("EBUI010002")) {
                        // Shows the image-code row and fetches a new image; the next listed code
                        // only refreshes the image.
                        activity.imageCodeLayout.setVisibility(View.VISIBLE);
                        activity.refreshImageCode();
                    } else if (activity.loginCode.equals("EBMP010010")) {
                        activity.refreshImageCode();
                    }
                }
            }
        }
    }
}
