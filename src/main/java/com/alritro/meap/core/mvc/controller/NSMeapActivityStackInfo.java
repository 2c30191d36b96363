/*
 * One entry of an activity stack. The command key, request and the record and resetStack flags are
 * fixed at construction, while the response and the activity class are filled in later through
 * setters.
 */
package com.alritro.meap.core.mvc.controller;

import android.app.Activity;

import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapResponse;

/**
 * 界面栈的一项：命令、请求、结果与打开的界面.
 */
public class NSMeapActivityStackInfo {

    private final String commandKey;

    private final NSMeapRequest request;

    private final boolean record;

    private final boolean resetStack;

    /**
     * Null until setResponse is called.
     */
    private NSMeapResponse response;

    private Class<? extends Activity> activityClass;

    /**
     * All four arguments are stored as given, with no null checks.
     */
    public NSMeapActivityStackInfo(String commandKey, NSMeapRequest request, boolean record, boolean resetStack) {
        this.commandKey = commandKey;
        this.request = request;
        this.record = record;
        this.resetStack = resetStack;
    }

    public String getCommandKey() {
        return commandKey;
    }

    public NSMeapRequest getRequest() {
        return request;
    }

    public boolean isRecord() {
        return record;
    }

    public NSMeapResponse getResponse() {
        return response;
    }

    public void setResponse(NSMeapResponse response) {
        this.response = response;
    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }
}
