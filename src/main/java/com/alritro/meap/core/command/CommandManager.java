/*
 * Fetches pending commands from a signed sync endpoint, then fetches the details of the items
 * those commands point to, and reports the outcome through an optional ICommandResult. toCommand
 * sends a GET, and its response callbacks post messages to mHandler. For a command list, mHandler
 * pulls an id from each paramUrl with getId and calls getDaibanDetail. That POST's callbacks post
 * back to the same handler, which turns the detail response into success or error. Both requests'
 * callbacks hand results over only through mHandler, so reporting happens on the thread whose
 * Looper the handler was bound to.
 */
package com.alritro.meap.core.command;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.command.model.CommandMultiBean;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.support.json.GsonDataBeanParser;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.exception.NSMeapException;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.secert.MD5;

import org.apache.http.Header;

public class CommandManager {

    /**
     * Supplies the device id, the sync host meta-data and each NSMeapHttpClient. The what codes
     * below are shared between the response callbacks and mHandler: the COMMAND pair belongs to
     * toCommand and the INFO pair to getDaibanDetail.
     */
    private final Context context;
    /**   获取code的成功  */
    private final int MSG_GET_COMMAND_SUCCESS = 1;
    /**   获取code的失败  */
    private final int MSG_GET_COMMAND_FAIL    = 2;
    /**   获取某条代办详情成功  */
    private final int MSG_GET_INFO_SUCCESS    = 3;
    /**   获取某条代办详情失败  */
    private final int MSG_GET_INFO_FAIL       = 4;

    /**
     * 指令处理结果回调
     */
    ICommandResult   commandResult;

    /**
     * 处理结果回调接口
     */
    public static interface ICommandResult {
        /**
         * 处理success的回调
         *
         * @param msg
         */
        public void success(String msg);

        /**
         * 处理error的回调
         *
         * @param msg
         */
        public void error(String msg);
    }

    /**
     * Leaves commandResult null, so results are only logged; every place that reports a result
     * checks for null first.
     */
    public CommandManager(Context context) {
        this(context, null);
    }

    /**
     * Must be called on a thread with a Looper, because the mHandler field initializer uses the
     * no-argument Handler constructor, which binds to the current thread's Looper. success and
     * error are later called on that same thread, and commandResult may be null.
     */
    public CommandManager(Context context, ICommandResult commandResult) {
        this.context = context;
        this.commandResult = commandResult;
    }

    /**
     * 截取paramUrl中的id 例如：localhost:8080/test.jsp?id=1 这儿就是 返回1
     *
     * @param paramUrl
     * @return
     */
    final String getId(String paramUrl) {
        // Returns everything after the first '=', so 'a.jsp?id=1&x=2' yields '1&x=2'. With no '=',
        // indexOf gives -1 and the whole string comes back; a null paramUrl throws
        // NullPointerException.
        return paramUrl.substring(paramUrl.indexOf("=") + 1);
    }

    /**
     * 获取代办详情，POST请求，调用 com.alritro.meap.esi.IOAService 的 getInfo 方法
     *
     * @param idStr
     *            由{@link #getId(String)}取得的id，多个id以&连接
     */
    public void getDaibanDetail(final String idStr) {

        // Any exception while building or sending the request is only printed, so the caller
        // receives neither success nor error for it.
        try {
            NSMeapHttpRequest request = NSMeapHttpRequest.get();
            String deviceId = AppUtil.getDeviceId(context);
            // The head names the remote interface and method and carries the device id. The body
            // carries idStr unchanged under 'id', so a joined value such as '1&2' travels as one
            // parameter.
            request.getHead()
                    .setDeviceId(deviceId)
                    .setInteface("com.alritro.meap.esi.IOAService")
                    .setMethod("getInfo");
            request.getBody().putParameter("id", idStr);
            NSMeapHttpClient client = new NSMeapHttpClient(context);
            // Both callbacks only post to mHandler; the handler, not this callback, decides how
            // the result reaches commandResult.
            client.post(request, new NSMeapDataBeanHttpResponseHandler(request, context) {

                @Override
                public void onFailure(Exception e, String msg) {
                    super.onFailure(e, msg);
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_GET_INFO_FAIL;
                    // The exception travels in obj so the handler can pass its message to error().
                    message.obj = e;
                    NSMeapLogger.e("代办公文详情失败MESSAGE信息 ：：" + message.toString());
                    mHandler.sendMessage(message);
                }

                @Override
                protected void onSuccess(int code, Header[] headers, Object obj) {
                    super.onSuccess(code, headers, obj);
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_GET_INFO_SUCCESS;
                    // obj is handed on as is; the MSG_GET_INFO_SUCCESS branch reports it only when
                    // it is an NSMeapHttpResponse.
                    message.obj = obj;
                    NSMeapLogger.i("代办公文详情成功MESSAGE信息 ：： " + message.toString());
                    mHandler.sendMessage(message);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指令集
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches on the what codes set by the callbacks in toCommand and getDaibanDetail;
            // any other code matches no case and is ignored.
            switch (msg.what) {
            // 获取指令的接口
                case MSG_GET_COMMAND_SUCCESS:
                    // The command payload must be a String. Another type fails the cast and, like
                    // any parse error, is printed and dropped without calling commandResult.
                    try {
                        // 返回的数据
                        String data = (String) msg.obj;
                        NSMeapLogger.i("data :: " + data);

                        DataBean dataBean = new JacksonDataBeanParser().parse(data);
                        NSMeapLogger.i("dataBean :: " + dataBean.toJson());

                        // Re-serialises the parsed DataBean and binds that JSON to
                        // CommandMultiBean with Gson. Only multi and the first ins element of each
                        // entry are read below.
                        CommandMultiBean commandBean = new GsonDataBeanParser().doParse(dataBean.toJson(),
                          CommandMultiBean.class);

                        //非空判断
                        if (commandBean.multi == null) {
                            // A missing multi list means nothing to fetch and no callback.
                            return;
                        }
                        // 当multi下的code 只有一个的时候 也就是会有一个paramUrl
                        if (commandBean.multi.size() == 1) {
                            // 获取这个url
                            String paramUrl = commandBean.multi.get(0).ins.get(0).paramUrl;
                            // 获取这个url中的id 调用详情的接口
                            getDaibanDetail(getId(paramUrl));
                        }

                        // 当multi下的code 有多个的时候 也就是会有多个paramUrl
                        String ids = "";
                        // With several entries the ids are joined with '&': paramUrls 'x?id=1' and
                        // 'x?id=2' give '1&2', sent in one detail request. The single-entry branch
                        // above and this one never both run, and an empty multi list matches
                        // neither, so nothing is fetched and no callback fires.
                        if (commandBean.multi.size() > 1) {
                            // 拿到所有的id 形成一个新的字符串 然后去调用详情的接口
                            for (CommandMultiBean.InsType mt : commandBean.multi) {
                                // Only the first ins element of each entry is used; an empty ins
                                // list throws and aborts the whole batch.
                                String paramUrl = mt.ins.get(0).paramUrl;
                                // While ids is still empty the id is taken without a separator, so
                                // an empty first id makes the next one start the string.
                                if (ids.equals("")) {
                                    // 获取这个url中的id
                                    ids = getId(paramUrl);
                                } else {
                                    ids = ids + "&" + getId(paramUrl);
                                }
                            }
                            // 获取这个url中的id 调用详情的接口
                            getDaibanDetail(ids);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 获取公文详情的接口
                case MSG_GET_INFO_SUCCESS:
                    try {
                        // Only an NSMeapHttpResponse is reported; any other obj is logged and no
                        // callback fires.
                        if (msg.obj instanceof NSMeapHttpResponse) {
                            NSMeapHttpResponse rsp = (NSMeapHttpResponse) msg.obj;
                            // A response bean means success, reported as its JSON. Otherwise the
                            // error bean's 'message' is passed to error(), or null when there is
                            // no error bean.
                            if (rsp.getBody().getResponseBean() != null) {
                                NSMeapLogger.i("resultBean::  " + rsp.getBody().getResponseBean().toJson());
                                String resultBean = rsp.getBody().getResponseBean().toJson();
                                if (commandResult != null) {
                                    commandResult.success(resultBean);
                                }
                            } else {
                                DataBean errorBean = rsp.getBody().getErrorBean();
                                String error = null;
                                if (errorBean != null) {
                                    NSMeapLogger.i("errorBean::  " + errorBean.toJson());
                                    error = (String) errorBean.getEndpointValue("message");
                                }
                                if (commandResult != null) {
                                    commandResult.error(error);
                                }
                            }
                        } else {
                            NSMeapLogger.e("NSMeapHttpResponse不是msg.obj实例");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                // Both failure kinds carry the exception in obj; its message, possibly null, is
                // what error() receives.
                case MSG_GET_COMMAND_FAIL:
                case MSG_GET_INFO_FAIL:
                    if (commandResult != null) {
                        commandResult.error(msg.obj instanceof Exception ? ((Exception) msg.obj).getMessage() : null);
                    }
                    break;
            }
        }
    };

    /**
     * 指令集
     * GET请求，签名由salt、平台和deviceId经MD5生成
     */
    public void toCommand() {
        // sign is the MD5 of salt + 'android/' + deviceId + salt; for salt 's' and device 'd' the
        // hashed input is 'sandroid/ds'.
        String appToken = NSMeapSdk.getAppToken().toString();
        String salt = NSMeapSdk.getSalt();
        String deviceId = NSMeapSdk.getDeviceId().toString();
        String sign = salt + "android" + "/" + deviceId + salt;
        sign = MD5.MD5Hashing(sign);

        NSMeapLogger.i("appToken : " + appToken);
        NSMeapLogger.i("deviceId : " + deviceId);

        // The host comes from the app's MEAP_SYNC_HOST meta-data. appToken and sign are appended
        // without URL encoding, giving
        // host/sync-front/service.jws?handler=sync&appToken=...&sign=...
        String url = AppUtil.getAppMetaData(context, "MEAP_SYNC_HOST") + "/sync-front/service.jws";
        url += "?handler=sync&appToken=" + appToken + "&sign=" + sign;
        NSMeapLogger.i("url :: " + url);

        NSMeapHttpRequest request = NSMeapHttpRequest.get();
        request.setUrl(url);
        request.getHead().setDataBean(new DataBean(""));

        NSMeapHttpClient client = new NSMeapHttpClient(context);
        client.get(request, new NSMeapDataBeanHttpResponseHandler(request, context) {

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                NSMeapLogger.e("返回失败MESSAGE信息：" + msg);
                Message message = mHandler.obtainMessage();
                message.what = MSG_GET_COMMAND_FAIL;
                message.obj = e;
                mHandler.sendMessage(message);
            }

            @Override
            protected void onSuccess(int code, Header[] headers, Object obj) {
                super.onSuccess(code, headers, obj);
                NSMeapLogger.i("返回成功MESSAGE信息：" + obj.toString());
                if (obj instanceof NSMeapHttpResponse) { // parsed: the gateway's refusal, not the forwarded commands
                    DataBean errorBean = ((NSMeapHttpResponse) obj).getBody().getErrorBean();
                    // The message is null when there is no error bean; it still becomes an
                    // NSMeapException.
                    String error = errorBean != null ? (String) errorBean.getEndpointValue("message") : null;
                    // Calls this handler's own onFailure, so the refusal is posted as
                    // MSG_GET_COMMAND_FAIL and reaches error() the same way a network failure
                    // does.
                    onFailure(new NSMeapException(error), error);
                    return;
                }
                // Only an object that is not an NSMeapHttpResponse reaches the command branch,
                // which expects it to be the raw JSON String.
                Message message = mHandler.obtainMessage();
                message.what = MSG_GET_COMMAND_SUCCESS;
                message.obj = obj;
                mHandler.sendMessage(message);
            }

        });
    }
}
