/*
 * Fetches an image captcha from the server and returns it to the web layer as a Base64 JPEG
 * string. execute stores the callback and calls loadImageCode, which posts a captcha request
 * carrying the device id and a type parameter. On success the response is routed through the
 * handler, which decodes the captcha file bytes into a Bitmap, re-encodes it and calls success. A
 * failure at any step goes to error with a short message.
 */
package com.alritro.meap.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.BitmapUtil;
import com.alritro.meap.core.util.NSMeapLogger;

import org.apache.http.Header;
import org.json.JSONArray;

public class NSMeapGetAuthCodePlugin extends NSMeapCordovaPlugin {

	private static final String ACTION = "getAuthCode";
	/**
	 * Holds the latest callback and is overwritten on each execute; loadImageCode copies it into a
	 * local before posting.
	 */
	NSMeapCallbackContext callbackContext;
    
	@Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) {
		NSMeapLogger.d("action :: " + action);
		NSMeapLogger.d("args :: " + args.toString());
		boolean result = false;
		this.callbackContext = callbackContext;
		if (ACTION.equals(action)) {
			try {
				// The type defaults to "1" when no argument is given.
				String type = "1";
				if (args !=null && args.length()>0) {
					type = args.getString(0);
				}
				loadImageCode(type);
			} catch (Exception e) {
				callbackContext.error("image  code  error:" + e.getMessage());
			}
			// True is returned for this action even when loading threw, since the error has
			// already been sent.
			result = true;
		}
		
        return result;
    }
    

	private void loadImageCode(String type) {
		// The local copy ties this request's reply to its own callback, even if another execute
		// replaces the field before the response arrives.
		final NSMeapCallbackContext context = callbackContext;
		NSMeapHttpRequest request = NSMeapHttpRequest.get();
		// The head carries the device id from AppUtil and the captcha interface name; the body
		// adds the requested type.
		request.setHead("get", AppUtil.getDeviceId(mActivity)).getHead()
				.setInteface(StringEndpoint.get("c.n.m.captcha.ICaptcha"));
		request.getBody().putParameter("type", StringEndpoint.get(type));

		new NSMeapHttpClient(mActivity).post(request,
				new NSMeapDataBeanHttpResponseHandler(request, mActivity) {
					@Override
					public void onFailure(Exception exception, String content) {
						super.onFailure(exception, content);
						context.error("image  code  error:" + content);
					}

					@Override
					protected void onSuccess(int what, Header[] headers,
							Object content) {
						super.onSuccess(what, headers, content);
						// The context travels with the content in a two-element array, so
						// handleMessage can answer the right caller.
						Message msg = handler.obtainMessage();
						msg.what = what;
						msg.obj = new Object[] { context, content };
						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the plugin, and handleMessage runs on that thread.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Object[] pair = (Object[]) msg.obj;
			NSMeapCallbackContext callbackContext = (NSMeapCallbackContext) pair[0];
			// msg.obj is replaced with the content, so the checks below read the payload rather
			// than the pair.
			msg.obj = pair[1];
			try {

				if (msg.obj != null
						&& msg.obj instanceof NSMeapHttpResponse) {
					NSMeapHttpResponse response = (NSMeapHttpResponse) msg.obj;
					if (response.getBody().getResponseBean() != null) {
						// The captcha endpoint is cast to FileEndpoint; a missing or differently
						// typed endpoint throws and ends in the generic "exception" error.
						FileEndpoint endpoint = (FileEndpoint) response
								.getBody().getResponseBean()
								.getEndpoint("captcha");

						Bitmap bit = BitmapFactory.decodeByteArray(
								endpoint.getValue().getFileContent(), 0,
								endpoint.getValue().getFileContent().length);

						// The decoded bitmap is re-compressed as JPEG before Base64 encoding,
						// whatever format the server sent.
						String baseCode = BitmapUtil.getBase64StringFromBitmap(
								bit, Bitmap.CompressFormat.JPEG);
						callbackContext.success(baseCode);

					} else {
						callbackContext.error("response error");
					}
				} else {
					// Content that is not a response is reported by its string form; null content
					// makes toString throw, and the catch turns that into "exception".
					callbackContext.error(msg.obj.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
				callbackContext.error("exception");

			}
		}
	};
}
