/*
 * Receives the result of the modifyPushId request posted by PNRegister.checkPushTokenChanged.
 */
package com.alritro.meap.core.net.push;

import android.content.Context;

import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.util.NSMeapLogger;

import org.apache.http.Header;

/**
 * @desc PushTokenResponseHandler
 */
class PushTokenResponseHandler extends NSMeapDataBeanHttpResponseHandler {
    private final String newPushToken;
    final PNRegister register;

    PushTokenResponseHandler(PNRegister register, NSMeapHttpRequest request, Context context, String newPushToken) {
        super(request, context);
        this.register = register;
        this.newPushToken = newPushToken;
    }

    @Override
    public void onFailure(Exception exception) {
        // Failure is only logged and isFix stays set, so PushTokenCheckThread posts again on its
        // next pass until count reaches 18.
        super.onFailure(exception);
        NSMeapLogger.d("onFailure---pushtoken修改失败!" + exception);
    }

    @Override
    public void onSuccess(int state, Header[] headers, Object response) {
        // On success the new token becomes the stored meap_shared_regid. Both change markers are
        // removed, so PnRegiestConn no longer re-registers and checkPushTokenChanged now sees a
        // match. Clearing isFix ends PushTokenCheckThread.
        super.onSuccess(state, headers, response);
        NSMeapLogger.e("onSuccess---pushtoken修改成功!");
        SharedUtil.putString(mContext, "meap_shared", "meap_shared_regid", newPushToken);
        //删除pushtoken_changed
        SharedUtil.deleteString(mContext, "meap_shared", "meap_shared_pushtoken_changed");
        SharedUtil.deleteString(mContext, "meap_shared", "meap_shared_pushtoken_new");
        register.isFix = false;//修改成功，后期无需throw；
    }
}
