/*
 * Drives push-token re-registration and the server update that follows it. PnRegiestConn starts
 * this when the "meap_shared_pushtoken_new" preference is "changed": it installs pushHandler as
 * PNReceiver's handler and calls SDK.onRegister, and the result comes back to PushHandler. The
 * flags and the counter here are plain fields that PushHandler, both retry threads and
 * PushTokenResponseHandler read and write, and together they decide when retrying stops.
 */
package com.alritro.meap.core.net.push;

import android.content.Context;
import android.os.Handler;

import com.hissage.hpe.SDK;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest.Reg;
import com.alritro.meap.core.util.NSMeapLogger;

/**
 * 注册 推送功能类封装
 */
public class PNRegister {
    Context mContext;
    //删除推送注册Token判断
    boolean isFix = true;//是否重复修改PushToken
    /**
     * Keeps RegisterRetryThread looping; cleared by a successful registration or when the retry
     * limit is reached.
     */
    boolean isRegiest = true;//是否重复注册Token
    String saveId;//保存的saveId
    String newPushToken;//最新的pushtoken
    /**
     * Incremented by both PushTokenCheckThread and RegisterRetryThread, each of which stops once
     * count reaches 18; nothing here resets it.
     */
    int count = 0; //重现提交修改pushId次数
    Handler pushHandler = new PushHandler(this);

    /**
     * PNRegister
     *
     * @param context
     */
    public PNRegister(Context context) {
        this.mContext = context;
    }

    /**
     * checkPushTokenChanged
     *
     * @param context
     * @param newPushToken
     */
    final void checkPushTokenChanged(final Context context, final String newPushToken) {
        // Compares the newly registered token with the id stored after the last successful server
        // update. A match clears isFix so PushTokenCheckThread stops. An empty stored id sends no
        // request. Otherwise the new token is stored under meap_shared_pushtoken_changed and a
        // modifyPushId call is posted, whose success handler saves the token and clears isFix.
        saveId = SharedUtil.getString(context, "meap_shared", "meap_shared_regid");
        NSMeapLogger.d("NSMEAP", "注册成功--saveId:" + saveId);
        if (saveId.equals(newPushToken))
            isFix = false;
        if (!saveId.equals("") && !saveId.equals(newPushToken)) {
            SharedUtil.putString(context, "meap_shared", "meap_shared_pushtoken_changed", newPushToken);
            NSMeapHttpRequest request = NSMeapHttpRequest.get();
            request.getHead().setMethod(StringEndpoint.get("modifyPushId")).setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
            request.getHead().setReg(Reg.mobile);
            request.getBody().putParameter("pushToken", StringEndpoint.get(newPushToken));
            try {
                NSMeapHttpClient meapClient = new NSMeapHttpClient(context);
                meapClient.post(request, new PushTokenResponseHandler(this, request, context, newPushToken));
            } catch (Exception e) {
                NSMeapLogger.d("NSMEAP", e.getMessage());
            }
        }
    }

    /**
     * 推送再注册
     */
    public void PnRegiestConn() {
        // Only the "changed" marker triggers re-registration; PushTokenResponseHandler deletes
        // this key after a successful update, so later calls do nothing.
        if (SharedUtil.getString(mContext, "meap_shared", "meap_shared_pushtoken_new").equals("changed")) {
            PNReceiver.setPnHandler(pushHandler);
            SDK.onRegister(mContext);
        }
    }

}
