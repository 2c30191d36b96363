package com.alritro.meap.core.mvc.command;

import android.os.Handler;
import android.os.Looper;

import com.alritro.meap.core.mvc.common.NSMeapIResponseListener;
import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapResponse;
import com.alritro.meap.core.util.NSMeapLogger;

/**
 * 命令基类：子类在executeCommand中处理请求并setResponse；回调在主线程.
 */
public abstract class NSMeapCommand implements NSMeapICommand {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NSMeapRequest request;

    private NSMeapResponse response;

    private NSMeapIResponseListener listener;

    private volatile boolean terminated;

    protected abstract void executeCommand();

    @Override
    public NSMeapRequest getRequest() {
        return request;
    }

    @Override
    public void setRequest(NSMeapRequest request) {
        this.request = request;
    }

    @Override
    public NSMeapResponse getResponse() {
        return response;
    }

    @Override
    public void setResponse(NSMeapResponse response) {
        this.response = response;
    }

    @Override
    public NSMeapIResponseListener getResponseListener() {
        return listener;
    }

    @Override
    public void setResponseListener(NSMeapIResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isTerminated() {
        return terminated;
    }

    @Override
    public void setTerminated(boolean isTerminated) {
        this.terminated = isTerminated;
    }

    @Override
    public final void execute() {
        final NSMeapIResponseListener l = getResponseListener();
        post(l, 0, null);
        NSMeapResponse failure = null;
        try {
            executeCommand();
        } catch (RuntimeException e) {
            NSMeapLogger.e("command failed: " + e);
            failure = new NSMeapResponse();
            failure.setData(e);
        }
        if (!isTerminated()) {
            post(l, failure == null ? 1 : 2, failure == null ? getResponse() : failure);
        }
        post(l, 3, null);
    }

    private static void post(final NSMeapIResponseListener l, final int what, final NSMeapResponse r) {
        if (l == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case 0: l.onStart(); break;
                    case 1: l.onSuccess(r); break;
                    case 2: l.onFailure(r); break;
                    default: l.onFinish();
                }
            }
        });
    }
}
