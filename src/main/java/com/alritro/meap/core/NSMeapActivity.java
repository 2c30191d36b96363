/*
 * Gives a plain Activity the NSMeapInterfaceActivity contract with empty defaults, so a subclass
 * overrides only the network and command-result callbacks it needs; getActivity returns the
 * activity itself.
 */
package com.alritro.meap.core;

import android.app.Activity;

import com.alritro.meap.core.mvc.common.NSMeapResponse;
import com.alritro.meap.core.util.netstate.NSMeapNetWorkUtil;

/**
 * 普通界面的基类（与NSMeapTabActivity、NSMeapListActivity对应）.
 */
public abstract class NSMeapActivity extends Activity implements NSMeapInterfaceActivity {

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onConnect(NSMeapNetWorkUtil.netType type) {
    }

    @Override
    public void onDisConnect() {
    }

    @Override
    public void preProcessData(NSMeapResponse response) {
    }

    @Override
    public void processData(NSMeapResponse response) {
    }
}
