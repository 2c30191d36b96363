/*
 * Defines a sync command whose execution and listener callbacks only write fixed messages through
 * NSMeapLogger.i. Each callback logs its own method name. The command reports null ids, priority 0
 * and not-synchronous, and is never terminated. getResponseListener builds a new listener on every
 * call.
 */
package com.alritro.meap.core.command.impl;

import com.alritro.meap.core.command.NSMeapSyncCommand;
import com.alritro.meap.core.mvc.common.NSMeapIResponseListener;
import com.alritro.meap.core.mvc.common.NSMeapResponse;
import com.alritro.meap.core.util.NSMeapLogger;

public class NSMeapSyncCommandDaiban extends NSMeapSyncCommand {

    /**
     * The flag is discarded, so isTerminated keeps returning false whatever is passed here.
     */
    @Override
    public void setTerminated(boolean isTerminated) {

    }

    @Override
    public NSMeapIResponseListener getResponseListener() {
        // A fresh anonymous listener is created per call, so two calls never return the same
        // instance.
        return new NSMeapIResponseListener() {

            @Override
            public void onStart() {
                NSMeapLogger.i("onStart");
            }

            @Override
            public void onSuccess(NSMeapResponse response) {
                NSMeapLogger.i("onSuccess");
            }

            @Override
            public void onFailure(NSMeapResponse response) {
                NSMeapLogger.i("onFailure");
            }

            @Override
            public void onRuning(NSMeapResponse response) {
                NSMeapLogger.i("onRuning");
            }

            @Override
            public void onFinish() {
                NSMeapLogger.i("onFinish");
            }
        };
    }

    /**
     * Both this id and pCPid are null, so callers must handle a missing id.
     */
    @Override
    public String cPId() {
        return null;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public String pCPid() {
        return null;
    }

    /**
     * Execution does no work beyond one log line.
     */
    @Override
    protected void executeCommand() {
        NSMeapLogger.i("-file--executeCommand-------executeCommand");
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public int priority() {
        return 0;
    }

}
