/*
 * Handles the messages PNReceiver sends to the handler that PNRegister installs. For what 1301, a
 * success code records the new token on the shared PNRegister and starts PushTokenCheckThread to
 * send it to the server. Any other code starts a RegisterRetryThread unless one is still alive.
 * For what 2302, the DataBean from the bundle is passed to NSMeapSdk.disposePNMessage, and
 * exceptions are logged.
 */
package com.alritro.meap.core.net.push;

import android.os.Handler;
import android.os.Message;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.util.NSMeapLogger;

/**
 * @desc PushHandler
 */
class PushHandler extends Handler {
    final PNRegister register;
    /**
     * Kept so a later failed registration does not start a parallel retry loop while the first one
     * is alive.
     */
    private RegisterRetryThread retryThread;

    PushHandler(PNRegister register) {
        this.register = register;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        NSMeapLogger.e("获取推送消息code:" + msg.what);
        switch (msg.what) {
            case 1301:// registered
                if (msg.getData().getInt("code") == PNReceiver.HPNS_CODE_SUCCESS) {
                    // Clearing isRegiest ends a running RegisterRetryThread at its next loop
                    // check.
                    register.isRegiest = false;
                    register.newPushToken = msg.getData().getString("registration_id");
                    NSMeapLogger.d("NSMEAP", "获取新注册的newPushToken:" + register.newPushToken);
                    //启动线程请求修改pushtoken
                    new PushTokenCheckThread(this).start();
                } else {
                    if (retryThread == null || !retryThread.isAlive()) {
                        RegisterRetryThread ct = new RegisterRetryThread(this);
                        retryThread = ct;
                        ct.start();//启动线程重新注册push
                    }
                }
                break;

            case 2302:// received a pn
                final DataBean bean = (DataBean) msg.getData().getSerializable("message");
                NSMeapLogger.i("zzDataBean=" + bean);
                try {
                    NSMeapSdk.disposePNMessage(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    NSMeapLogger.e(e.getMessage());
                }
                break;
        }
    }
}
