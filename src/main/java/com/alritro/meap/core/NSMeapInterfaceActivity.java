/*
 * Contract for screens that receive network state changes and command results; preProcessData and
 * processData split results by whether the screen exists yet, and getActivity gives the Android
 * activity behind it.
 */
package com.alritro.meap.core;

import android.app.Activity;

import com.alritro.meap.core.mvc.common.NSMeapResponse;
import com.alritro.meap.core.util.netstate.NSMeapNetWorkUtil;

/**
 * 由NSMeapApplication调度的界面.
 */
public interface NSMeapInterfaceActivity {

    Activity getActivity();

    void onConnect(NSMeapNetWorkUtil.netType type);

    void onDisConnect();

    /** 界面创建前收到命令结果. */
    void preProcessData(NSMeapResponse response);

    /** 界面创建后处理命令结果. */
    void processData(NSMeapResponse response);
}
