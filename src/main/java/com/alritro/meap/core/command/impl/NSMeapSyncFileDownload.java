/*
 * Defines a sync command whose executeCommand writes one line through NSMeapLogger.e and otherwise
 * does nothing. It returns null ids, priority 0 and not-synchronous. getResponseListener hands out
 * a listener whose five callbacks all have empty bodies. setTerminated discards its argument, so
 * isTerminated stays false.
 */
package com.alritro.meap.core.command.impl;

import com.alritro.meap.core.command.NSMeapSyncCommand;
import com.alritro.meap.core.mvc.common.NSMeapIResponseListener;
import com.alritro.meap.core.mvc.common.NSMeapResponse;
import com.alritro.meap.core.util.NSMeapLogger;

public class NSMeapSyncFileDownload extends NSMeapSyncCommand {

    @Override
    public void setTerminated(boolean isTerminated) {

    }

    @Override
    public NSMeapIResponseListener getResponseListener() {
        // A new listener is built per call, and its callbacks ignore the response passed in,
        // including a null one.
        return new NSMeapIResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NSMeapResponse response) {

            }

            @Override
            public void onFailure(NSMeapResponse response) {

            }

            @Override
            public void onRuning(NSMeapResponse response) {

            }

            @Override
            public void onFinish() {

            }
        };
    }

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
     * This logs through e rather than i, unlike the similar command beside it.
     */
    @Override
    protected void executeCommand() {
        NSMeapLogger.e("-file--executeCommand-------executeCommand");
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
