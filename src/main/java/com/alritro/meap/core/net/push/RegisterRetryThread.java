/*
 * Background loop that calls SDK.onRegister every 10 seconds while register.isRegiest is set, each
 * result returning through PushHandler.
 */
package com.alritro.meap.core.net.push;

import com.hissage.hpe.SDK;

/**
 * @desc RegisterRetryThread
 */
class RegisterRetryThread extends Thread {
    final PushHandler handler;

    RegisterRetryThread(PushHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        while (handler.register.isRegiest) {
            try {
                sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SDK.onRegister(handler.register.mContext);
            // PushTokenCheckThread increments the same counter, so the limit of 18 covers both
            // loops together.
            handler.register.count++;
            if (handler.register.count >= 18) {
                handler.register.isRegiest = false;//重复注册三分钟，再次清楚标志位
            }
        }
    }
}
