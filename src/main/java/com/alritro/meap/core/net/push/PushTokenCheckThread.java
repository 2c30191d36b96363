/*
 * Background loop that retries the push-token server update every 10 seconds while register.isFix
 * is set.
 */
package com.alritro.meap.core.net.push;

/**
 * @desc PushTokenCheckThread
 */
class PushTokenCheckThread extends Thread {
    final PushHandler handler;

    PushTokenCheckThread(PushHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Sleeps before each attempt, so the first check runs 10 s after start. Ends when the
        // token already matches, a success response clears isFix, or the shared count reaches 18,
        // which is 180 s if only this loop counts.
        while (handler.register.isFix) {
            try {
                sleep(10000);//重试时间间隔10s
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.register.checkPushTokenChanged(handler.register.mContext, handler.register.newPushToken);
            handler.register.count++;
            if (handler.register.count >= 18) {
                handler.register.isFix = false;//重复throw 之后，清楚标志
            }
        }
    }
}
