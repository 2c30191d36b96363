package com.alritro.meap.core.util.netstate;

/**
 * 网络变化的观察者.
 */
public class NSMeapNetChangeObserver {

    public void onConnect(NSMeapNetWorkUtil.netType type) {
    }

    public void onDisConnect() {
    }
}
