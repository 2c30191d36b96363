package com.alritro.meap.core.util.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播（清单中注册），转告已登记的观察者.
 */
public class NSMeapNetworkStateReceiver extends BroadcastReceiver {

    private static final List<NSMeapNetChangeObserver> OBSERVERS = new ArrayList<NSMeapNetChangeObserver>();

    public static synchronized void registerObserver(NSMeapNetChangeObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NSMeapNetWorkUtil.netType type = NSMeapNetWorkUtil.getAPNType(context);
        List<NSMeapNetChangeObserver> observers;
        synchronized (NSMeapNetworkStateReceiver.class) {
            observers = new ArrayList<NSMeapNetChangeObserver>(OBSERVERS);
        }
        for (NSMeapNetChangeObserver observer : observers) {
            if (type == NSMeapNetWorkUtil.netType.noneNet) {
                observer.onDisConnect();
            } else {
                observer.onConnect(type);
            }
        }
    }
}
