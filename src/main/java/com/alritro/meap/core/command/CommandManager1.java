/*
 * Requests command data with a GET and logs what comes back, without telling any caller. toCommand
 * sends the request, and its success callback posts the response object to mHandler. The handler
 * logs either the response bean's JSON or the error bean's JSON. Failures are only logged inside
 * the callback itself.
 */
package com.alritro.meap.core.command;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.secert.MD5;

import org.apache.http.Header;

public class CommandManager1 {

    private final Context context;

    /**
     * 指令集
     */
    final Handler         mHandler = new Handler() {
                                       @Override
                                       public void handleMessage(Message msg) {
                                           // Every message is handled the same way whatever its
                                           // what code; the success callback below leaves what at
                                           // 0.
                                           try {
                                               // Only an NSMeapHttpResponse is inspected; anything
                                               // else, such as a raw String, produces an error log
                                               // line.
                                               if (msg.obj instanceof NSMeapHttpResponse) {
                                                   NSMeapHttpResponse rsp = (NSMeapHttpResponse) msg.obj;
                                                   if (rsp.getBody().getResponseBean() != null) {
                                                       NSMeapLogger.i("resultBean::  " + rsp.getBody().getResponseBean().toJson());
                                                   } else {
                                                       DataBean errorBean = rsp.getBody().getErrorBean();
                                                       if (errorBean != null) {
                                                           NSMeapLogger.i("errorBean::  " + errorBean.toJson());
                                                           errorBean.getEndpointValue("message");
                                                       }
                                                   }
                                               } else {
                                                   NSMeapLogger.e("NSMeapHttpResponse不是msg.obj实例");
                                               }
                                           } catch (Exception e) {
                                               // Exceptions from reading the body are printed and
                                               // swallowed.
                                               e.printStackTrace();
                                           }
                                       }
                                   };

    /**
     * Must be called on a thread with a Looper because of the no-argument Handler in the mHandler
     * initializer.
     */
    public CommandManager1(Context context) {
        this.context = context;
    }

    /**
     * 指令集
     */
    public void toCommand() {
        String appToken = NSMeapSdk.getAppToken().toString();
        String salt = NSMeapSdk.getSalt();
        String deviceId = NSMeapSdk.getDeviceId().toString();
        String sign = salt + "android" + "/" + deviceId + salt;
        MD5.MD5Hashing(sign);
        NSMeapLogger.i("appToken : " + appToken);
        NSMeapLogger.i("deviceId : " + deviceId);

        NSMeapLogger.i("NSMeapSdk.HTTP_URL : " + NSMeapSdk.HTTP_URL);

        NSMeapHttpRequest request = NSMeapHttpRequest.get();
        request.setHead("", "");

        NSMeapHttpClient client = new NSMeapHttpClient(context);
        client.get(request, new NSMeapDataBeanHttpResponseHandler(request, context) {

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                // Failures stop at this log line; mHandler is not involved.
                NSMeapLogger.e("返回失败MESSAGE信息：" + msg);
            }

            @Override
            protected void onSuccess(int code, Header[] headers, Object obj) {
                super.onSuccess(code, headers, obj);
                NSMeapLogger.i("返回成功MESSAGE信息：" + obj.toString());
                // obj is posted whatever its type; the handler decides what to log.
                Message message = mHandler.obtainMessage();
                message.obj = obj;
                mHandler.sendMessage(message);
            }

        });
    }
}
