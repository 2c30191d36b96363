/*
 * Task that never uses a cache and always POSTs its request through NSMeapHttpClient.SyncPost,
 * returning either the reply or the exception that occurred. The constructor installs a finish
 * listener that broadcasts the outcome to this app's own package under
 * NSMeapTaskSyncQueueManager.action, tagged with taskId. Kind 1 carries the reply as "json", and
 * kind 2 carries an "error" string.
 */
package com.alritro.meap.core.net.sync.task;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.Serializable;

/**
 * @Description: 执行异步线程的类
 */
public class NSMeapSyncQueueHttpRequestTask extends AbstractNSMeapTask implements Serializable {
    private static final long serialVersionUID = 1L;
    String debug = this.getClass().getSimpleName();

    /**
     * Same context as the base field, but cacheClear nulls only the base one, so this stays set.
     */
    Context mContext;

    /**
     * Hides the base thread field. getThread is still null when the constructor reads it, so this
     * stays null, and shutDownExecute reads getThread instead.
     */
    protected Thread thread;

    public NSMeapSyncQueueHttpRequestTask(Context context, NSMeapTaskObservable observable,
            NSMeapHttpRequest request) {
        super(context, observable, request);
        this.mContext = context;
        thread = this.getThread();
        // A later setOnFinishListen call replaces this listener, and the broadcasts stop.
        this.setOnFinishListen(new OnFinishListen() {
            private static final long serialVersionUID = 1L;

            @Override
            public Boolean OnFinish(int taskID, Object data) {
                // Null data throws here. run then catches that and calls this listener again with
                // the exception, which goes out as kind 2.
                NSMeapLogger.d("taskID" + taskID + "data=thhprequest=" + data.toString());
                // A Message result is broadcast as below. Any other result sends kind 2.
                if (data instanceof Message) {
                    Intent disconnect = new Intent();
                    disconnect.setAction(NSMeapTaskSyncQueueManager.action);
                    disconnect.putExtra("taskId", taskID);
                    Message msg = (Message) data;
                    // what 200 sends the parsed reply, 100 the raw String, as "json" with kind 1.
                    // Any other code sends kind 2, with data.toString() as "error".
                    if (msg.what == 200) {
                        // If obj has another type the cast throws, and run reports that exception
                        // as kind 2 the same way.
                        disconnect.putExtra("json", (NSMeapHttpResponse) msg.obj);
                    } else if (msg.what == 100) {
                        disconnect.putExtra("json", (String) msg.obj);
                    } else {
                        broadcastError(taskID, data);
                        return null;
                    }
                    disconnect.putExtra("kind", 1);
                    // setPackage limits delivery to this app, and the flag lets it reach the app
                    // even while it is stopped.
                    disconnect.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    disconnect.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(disconnect);
                } else {
                    broadcastError(taskID, data);
                }
                return null;
            }
        });
    }

    /** Broadcasts kind 2 for the task, with data.toString() as "error". */
    private void broadcastError(int taskID, Object data) {
        Intent error = new Intent();
        error.setAction(NSMeapTaskSyncQueueManager.action);
        error.putExtra("taskId", taskID);
        error.putExtra("kind", 2);
        error.putExtra("error", data.toString());
        error.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        error.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(error);
    }

    /**
     * Always null, so every Execute goes to the network.
     */
    @Override
    public Object cacheData(Object request) {
        return null;
    }

    public Object httpRequest(NSMeapHttpRequest request) {
        NSMeapHttpClient client = null;
        Object data = null;
        try {
            client = new NSMeapHttpClient(mContext);
            data = client.SyncPost(request);
        } catch (Exception e) {
            // Failures become the return value instead of being thrown, so Execute ends normally
            // and the listener sends kind 2 with the exception's text.
            data = e;
        }
        return data;
    }

    @Override
    public Object obtainData(Object data, NSMeapHttpRequest request) {
        NSMeapLogger.d("httpRequest.getjson==" + request.getDataBean().toJson());
        // getBody must return non-null with a data bean. An exception from this logging leaves
        // Execute, and run reports it.
        NSMeapLogger.d("httpRequest,body.getjson==" + request.getBody().getDataBean().toJson());
        return httpRequest(request);

    }

    @Override
    public void shutDownExecute() {
        Thread running = this.getThread();
        if (running != null && running.isAlive()) {
            running.interrupt();
        }
    }

}
