/*
 * Bridges a page's "httpRequest" call to the SDK's HTTP client and answers the Cordova callback
 * with the result. execute checks the argument count, reads the base URL from NSMeapSdk and builds
 * an NSMeapHttpRequest from the positional arguments through request. netRequest posts that
 * request and turns each success, failure or setup exception into a Message for a Handler created
 * in execute. That Handler picks success or error on the callback from the message's what code and
 * object type; the two callback overloads turn a response bean or a raw string into the text sent
 * back.
 */
package com.alritro.meap.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.FileUtil;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.IDataBeanParser;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.dmo.support.json.GsonDataBeanParser;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest.RequestBody;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse.ResponseBody;
import com.alritro.meap.core.spi.ExtensionLoader;
import com.alritro.meap.core.util.NSMeapLogger;

import java.net.SocketTimeoutException;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 类描述：网络请求
 * 
 * 包(package)名：com.alritro.meap.plugin
 */
@SuppressWarnings("unchecked")
public class NSMeapNetPlugin extends NSMeapCordovaPlugin {
    /**
     * Only this action name builds and sends a request; any other name passes the checks above and
     * returns true without answering the callback.
     */
    public static final String  ACTION          = "httpRequest";

    @Override
    public boolean execute(String actionName, JSONArray args, final NSMeapCallbackContext callbackContext) throws JSONException {
    	NSMeapLogger.d("-------execute--------");
    	
    	NSMeapLogger.d("-------args" + args.toString()+"--------");
        // Fewer than three arguments fail here, before args.getString(2) is read, which would
        // otherwise throw JSONException; false tells the bridge the call was not handled.
        if (args.length() < 3) {
            callbackContext.error("参数个数不对");
            return false;
        }
        String httpUrl = "";
        try {
			if("01".equals(args.getString(2))) {
				cordova.getCordovaActivity().getPackageManager().getApplicationInfo(cordova.getCordovaActivity().getPackageName(),
				        PackageManager.GET_META_DATA);
			} else {
				cordova.getCordovaActivity().getPackageManager().getApplicationInfo(cordova.getCordovaActivity().getPackageName(),
				        PackageManager.GET_META_DATA);
			}
			// 获得SDK中的网络url 
			httpUrl = NSMeapSdk.getHttpUrl();
            NSMeapLogger.d("-------execute--------");
			NSMeapLogger.i("httpRequest","NetPlugin   url--"+httpUrl);
        } catch (PackageManager.NameNotFoundException e) {
            callbackContext.error("获取http url出错");
            e.printStackTrace();
            return true;
        }
        try {
            if (ACTION.equals(actionName)) {
            	NSMeapLogger.i("args.getString(0) :: " + args.getString(0));
            	String version = args.optString(6);
            	NSMeapLogger.i("version :: " + version);
                // A Handler made with the no-argument constructor binds to the Looper of the
                // thread running execute, so handleMessage runs there rather than on the HTTP
                // client's thread.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Messages without an object are dropped, and the callback then gets no
                        // answer.
                        if (msg == null || msg.obj == null) {
                            return;
                        }
                        // 505 is the code set by onFailure in netRequest. A socket or connect
                        // timeout is reported as the JSON error string with code 900; any other
                        // failure is reported as a plain "net error".
                        if (msg.what == 505) {
                            if (msg.obj instanceof SocketTimeoutException || msg.obj instanceof ConnectTimeoutException) {
                                callbackContext.error("{\"code.i\":900}");
                            } else {
                                callbackContext.error("net error");
                            }
                            return;
                        }
                        // A 200 with an NSMeapHttpResponse comes either from the client's
                        // onSuccess or from the catch block in netRequest. Head code 101 is
                        // reported as the same 900 error as a timeout, and every other code goes
                        // to callback(response, ...).
                        if (msg.what == HttpStatus.SC_OK && msg.obj instanceof NSMeapHttpResponse) {
                            NSMeapHttpResponse response = (NSMeapHttpResponse) msg.obj;
                            int code = response.getHead().getCode().getValue();
                            if (code == 101) {
                                callbackContext.error("{\"code.i\":900}");
                                return;
                            }
                            callback(response, callbackContext);
                            return;
                        } else if (msg.what == 100 && msg.obj instanceof String) {
                            callback((String) msg.obj, callbackContext);
                            return;
                        }
                        // Any other pair, such as status 200 with a bean of another type, ends as
                        // "net error".
                        callbackContext.error("net error");
                    }

                };
                // request throws on a missing required argument or an unreadable file; the catch
                // below turns that into an error carrying the exception message.
                netRequest(handler, request(cordova.getCordovaActivity(), httpUrl, args));
            }
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
            return true;
        }
        return true;
    }

    /**
     * 
     * 描述：网络返回数据解析
     *
     * @param response
     * @param callbackContext
     */
    private void callback(NSMeapHttpResponse response, NSMeapCallbackContext callbackContext) {
        // Success needs head code 0 and a response bean, whose JSON has its type tags removed
        // before reaching the page. For example, the response built in netRequest's catch block
        // has code 1 and an error bean holding "message", so it takes the second branch and the
        // page gets that bean's JSON as the error.
        if (response != null && response.getHead().getCode().getValue() == 0
                && response.getBody().getResponseBean() != null) {
            NSMeapLogger.i("callback success---" + response.getBody().getResponseBean().toJson());
            // 清除类型之后，给u2端
            String json = response.getBody().getResponseBean().toJson();
            json = GsonDataBeanParser.clearJsonKeyType(json);
            NSMeapLogger.i("clear after " + json);
            callbackContext.success(json);
        } else if (response.getBody().getErrorBean() != null) {
            String json = response.getBody().getErrorBean().toJson();
            json = GsonDataBeanParser.clearJsonKeyType(json);
            NSMeapLogger.i("clear after " + json);
            callbackContext.error(json);
        } else {
            // Neither bean present gives a fixed error text.
            callbackContext.error("message is null");
        }
    }

    /**
     * 
     * 描述：json直接返回
     *
     * @param response
     * @param callbackContext
     */
    private void callback(String response, NSMeapCallbackContext callbackContext) {
        callbackContext.success(response);
    }
 
    /**
     * 
     * 描述：页面参数组成的网络请求：[functionName, param, (未用), cipherType, isSign, isZip, version, interfaceName, group]
     */
    static NSMeapHttpRequest request(Context context, String url, JSONArray args) throws Exception {
        IDataBeanParser parser = ExtensionLoader.getExtensionLoader(IDataBeanParser.class).getExtension("json", context);
        String functionName = args.getString(0), cipherType = args.getString(3);
        String version = args.optString(6), interfaceName = args.optString(7), group = args.optString(8);
        boolean isSign = args.getBoolean(4), isZip = args.getBoolean(5);
        DataBean param = parser.parse(args.getString(1));
        final NSMeapHttpRequest request = new NSMeapHttpRequest();
        String deviceId = AppUtil.getDeviceId(context);
        request.getHead().setInteface(interfaceName).setMethod(functionName).setDeviceId(deviceId).setGroup(group).setVersion(version);
        // Code "02" selects desede and "03" selects rsa; any other value leaves the request's own
        // cipher type unchanged.
        if ("02".equals(cipherType)) {
            request.setCipherType("desede");
        } else if ("03".equals(cipherType)) {
            request.setCipherType("rsa");
        }
        request.setIsSign(isSign);
        request.setIsZip(isZip);
		NSMeapLogger.i("httpRequest","---dsafdsa-" + param.toJson());
        Iterator<String> iter = null;
        try {
            iter = param.getEndpointKeys().iterator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = request.getBody();
        try {
            // Every endpoint key of the parameter bean is copied into the request body under the
            // same key.
            while (iter.hasNext()) {
                String key = iter.next();
                // 对file特殊处理,文件转成二进制
                if (key.equals("file")) {
                    // The value is cast to a local path string; a failed cast or read ends in the
                    // catch below.
                    String filePath = (String) param.getEndpoint(key).getValue();
                    String fileName = FileUtil.getFileName(filePath);
                    FileEndpoint except = FileEndpoint.get(fileName, "", FileUtil.readFileByteArray(filePath));
                    body.putParameter(key, except);
                } else {
                    body.putParameter(key, param.getEndpoint(key));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown so that execute reports it through its own catch.
            throw e;
        }

        request.setUrl(url);
        return request;
    }

    /**
     * 
     * 描述：发送网络请求
     * 
     * @param handler
     * @param request
     */
    private void netRequest(final Handler handler, final NSMeapHttpRequest request) {
        // Built up front, this bean is filled only when creating the client or posting throws.
        DataBean errorDatabean = new DataBean("b");
        NSMeapLogger.i(request.toJson());
        NSMeapHttpClient client;
        try {
            client = new NSMeapHttpClient(cordova.getCordovaActivity());

            // The response handler's callbacks only forward to the Handler, so every answer to the
            // page is decided in execute's handleMessage. obtainMessage ties each message to that
            // Handler.
            client.post(request, new NSMeapDataBeanHttpResponseHandler(request, cordova.getCordovaActivity()) {

                @Override
                public void onFailure(Exception e, String responseBody) {
                    // The base class handles the failure first; the exception then travels as the
                    // message object so handleMessage can tell timeouts apart.
                    super.onFailure(e, responseBody);
                    Message msg = handler.obtainMessage();
                    msg.what = 505;
                    msg.obj = e;
                    handler.sendMessage(msg);
                }

                @Override
                protected void onSuccess(int status, Header[] headers, Object bean) {
                    super.onSuccess(status, headers, bean);
                    Message msg = handler.obtainMessage();
                    // The HTTP status becomes the message code, so a normal reply arrives as 200
                    // with the parsed bean.
                    msg.what = status;
                    msg.obj = bean;
                    handler.sendMessage(msg);
                }
            });
			
			NSMeapLogger.i("httpRequest","---发送请-" + request.toJson());
        } catch (Exception e) {
            e.printStackTrace();
            NSMeapLogger.e("exception", "" + e.getMessage());
            // A synthetic response with head code 1 and what 200 goes to the Handler, which sends
            // it down the error-bean branch of callback(response, ...).
            Message msg = new Message();
            NSMeapHttpResponse response = new NSMeapHttpResponse();
            ResponseBody body1 = response.getBody();
            response.getHead().setCode(IntegerEndpoint.get(1));
            errorDatabean.putEndpoint("message", StringEndpoint.get(e.getMessage()));
            body1.setErrorBean(errorDatabean);
            response.setBody(body1);
            msg.what = HttpStatus.SC_OK;
            msg.obj = response;
            handler.sendMessage(msg);
        }
    }
}
