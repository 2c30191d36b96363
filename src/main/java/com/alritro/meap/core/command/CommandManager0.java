/*
 * Polls the same signed sync endpoint as CommandManager but only inspects the reply. mHandler
 * reads a code and a paramUrl from its 'ins' fields, logs them, and shows a confirmation dialog
 * when the code is 0. toCommand builds the request, and its success callback posts the reply to
 * mHandler; a parsed NSMeapHttpResponse is turned into a failure instead. Failures end in a log
 * line, and there is no result callback, so nothing reaches the caller.
 */
package com.alritro.meap.core.command;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.exception.NSMeapException;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.secert.MD5;

import org.apache.http.Header;

public class CommandManager0 {

    /**
     * Used for the meta-data lookup, the HTTP client, and as the dialog's context.
     */
    final Context        context;
    /**   获取指令  */
    private final int MSG_GET_COMMAND = 1;

    // 指令集
    final Handler        mHandler     = new Handler() {
                                          @Override
                                          public void handleMessage(Message msg) {
                                              // Only MSG_GET_COMMAND is handled; other what values
                                              // are ignored.
                                              switch (msg.what) {
                                              // 获取指令的接口
                                                  case MSG_GET_COMMAND:
                                                      // A non-String obj, an unparseable body, a missing
                                                      // 'ins.code' that fails Integer unboxing, or a value
                                                      // of another type is printed here and the message is
                                                      // dropped.
                                                      try {
                                                          // 返回的数据
                                                          String data = (String) msg.obj;
                                                          DataBean dataBean = new JacksonDataBeanParser().parse(data);
                                                          // 状态码
                                                          int code = (Integer) dataBean.getEndpointValue("ins.code");
                                                          // 路径
                                                          String paramUrl = (String) dataBean
                                                                  .getEndpointValue("ins.paramUrl");

                                                          // paramUrl is only logged; no detail request follows
                                                          // from it.
                                                          NSMeapLogger.i("code :: " + code);
                                                          NSMeapLogger.i("paramUrl :: " + paramUrl);

                                                          // 0 时显示指令对话框
                                                          if (code == 0) {
                                                              // Reached only when code is 0, so the dialog message
                                                              // always ends in '0'.
                                                              AlertDialog.Builder builder = new AlertDialog.Builder(
                                                                      context);
                                                              builder.setTitle("指令集");
                                                              builder.setMessage("服务器返回的指令" + code);
                                                              builder.setPositiveButton(
                                                                      "确定",
                                                                      new DialogInterface.OnClickListener() {

                                                                          @Override
                                                                          public void onClick(DialogInterface dialog,
                                                                                  int which) {
                                                                          }
                                                                      });
                                                              builder.setNegativeButton(
                                                                      "取消",
                                                                      new DialogInterface.OnClickListener() {

                                                                          @Override
                                                                          public void onClick(DialogInterface dialog,
                                                                                  int which) {
                                                                              dialog.dismiss();

                                                                          }
                                                                      });
                                                              builder.show();

                                                          }

                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      }
                                                      break;
                                              }
                                          }
                                      };

    /**
     * Must be called on a thread with a Looper, since the mHandler initializer uses the
     * no-argument Handler constructor; the dialog is then built and shown on that thread.
     */
    public CommandManager0(Context context) {
        this.context = context;
    }

    /**
     * 指令集
     * GET请求
     */
    public void toCommand() {
        String appToken = NSMeapSdk.getAppToken().toString();
        String salt = NSMeapSdk.getSalt();
        String deviceId = NSMeapSdk.getDeviceId().toString();
        // Same signature as CommandManager: the MD5 of salt + 'android/' + deviceId + salt.
        String sign = salt + "android" + "/" + deviceId + salt;
        sign = MD5.MD5Hashing(sign);

        NSMeapLogger.i("appToken : " + appToken);
        NSMeapLogger.i("deviceId : " + deviceId);

        // HTTP_URL is only logged; the request goes to the host from the MEAP_SYNC_HOST meta-data.
        NSMeapLogger.i("NSMeapSdk.HTTP_URL : " +NSMeapSdk.HTTP_URL);
        String url = AppUtil.getAppMetaData(context, "MEAP_SYNC_HOST") + "/sync-front/service.jws";
        // Gives host/sync-front/service.jws?handler=sync&appToken=<token>&sign=<md5>, with the
        // values appended unencoded.
        String url_ = new StringBuilder().append(url).append("?").append("handler").append("=")
                                        .append("sync")
                                        .append("&")
                                        .append("appToken")
                                        .append("=")
                                        .append(appToken)
                                        .append("&")
                                        .append("sign").append("=").append(sign)
                                        .toString();
        NSMeapLogger.i("url_ : " + url_);

        NSMeapHttpRequest request = NSMeapHttpRequest.get();
        request.setUrl(url_);
        request.getHead().setDataBean(new DataBean(""));

        NSMeapHttpClient client = new NSMeapHttpClient(context);
        client.get(request, new NSMeapDataBeanHttpResponseHandler(request, context) {

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                // Failures, including the gateway refusal below, are only logged; mHandler is not
                // told.
                NSMeapLogger.e("返回失败MESSAGE信息：" + msg);
            }

            @Override
            protected void onSuccess(int code, Header[] headers, Object obj) {
                super.onSuccess(code, headers, obj);
                NSMeapLogger.i("返回成功MESSAGE信息：" + obj.toString());
                if (obj instanceof NSMeapHttpResponse) { // parsed: the gateway's refusal, not the forwarded commands
                    String error = (String) ((NSMeapHttpResponse) obj).getBody().getErrorBean().getEndpointValue("message");
                    // Routes the refusal through this onFailure, so it ends as a log line.
                    onFailure(new NSMeapException(error), error);
                    return;
                }
                // Only an object that is not an NSMeapHttpResponse is posted; the handler expects
                // it to be the raw JSON String.
                Message message = mHandler.obtainMessage();
                message.what = MSG_GET_COMMAND;
                message.obj = obj;
                mHandler.sendMessage(message);
            }

        });
    }
}
