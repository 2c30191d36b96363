/*
 * Bridges web-side card-reader requests to the card device exposed by NSMeapCardMateFactory, all
 * through the String-argument execute. The three card-reading actions hand the device a one-off
 * Handler that turns each reply message into a callback result, so the answer arrives later
 * through the callback. The connection test is answered at once from the device's connection
 * state. The CordovaArgs and JSONArray overloads only pass through to the base class.
 */
package com.alritro.meap.plugin;

import android.os.Handler;
import android.os.Message;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.imate.NSMeapCardMateFactory;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapCardMatePlugin extends NSMeapCordovaPlugin {
	// iMateCard
	private final String ACTION_SWIPECARD = "swipeCard";
	/**
	 * Action names the web side sends; each is matched exactly, so a different case or extra
	 * spaces counts as an unknown action.
	 */
	private final String ACTION_IDREADMESSAGE = "idReadMessage";
	private final String ACTION_PBOCREADINFO = "pbocReadInfo";
	// connect test
	private final String ACTION_TEST = "connectingTest";

	/**
	 * Passes straight to the base class; the card actions are handled only in the String-argument
	 * overload below.
	 */
	@Override
	public boolean execute(String action, CordovaArgs args,
			final NSMeapCallbackContext context) throws JSONException {
		return super.execute(action, args, context);
	}

	/**
	 * @throws JSONException
	 * @see com.alritro.meap.cordova.api.NSMeapCordovaPlugin#execute(java.lang.String,
	 *      org.json.JSONArray,
	 *      com.alritro.meap.cordova.api.NSMeapCallbackContext)
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			final NSMeapCallbackContext context) throws JSONException {
		return super.execute(action, args, context);
	}

	/**
	 * @see com.alritro.meap.cordova.api.NSMeapCordovaPlugin#execute(java.lang.String,
	 *      java.lang.String,
	 *      com.alritro.meap.cordova.api.NSMeapCallbackContext)
	 */
	@Override
	public boolean execute(String action, String rawArgs,
			final NSMeapCallbackContext context) {
		// 刷卡
		if (ACTION_SWIPECARD.equals(action)) {
			// The Handler is created per call, so every request gets its own reply target bound to
			// this call's callback context.
			NSMeapCardMateFactory.getIntance().sendSwipeCardDevice(
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// A reply whose what is 10000 counts as success and any other code as
							// failure; both branches send msg.obj as text, so each reply must
							// carry a non-null obj.
							super.handleMessage(msg);
							// 10000: 设备返回成功
							if (msg.what == 10000) {
								context.success(msg.obj.toString());
							} else {
								context.error(msg.obj.toString());
							}
						}
					});
		} else if (ACTION_IDREADMESSAGE.equals(action)) {
			// idReadMessage
			NSMeapCardMateFactory.getIntance().sendSwipeCardDevice(
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 10000) {
								context.success(msg.obj.toString());
							} else {
								context.error(msg.obj.toString());
							}
						}
					});
		} else if (ACTION_PBOCREADINFO.equals(action)) {
			// pbocReadInfo
			NSMeapCardMateFactory.getIntance().sendSwipeCardDevice(
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 10000) {
								context.success(msg.obj.toString());
							} else {
								context.error(msg.obj.toString());
							}
						}
					});
		} else if (ACTION_TEST.equals(action)) {
			// 测试接口
			if (NSMeapCardMateFactory.getIntance().deviceIsConnection()) {
				context.success("connect success");
			} else {
				context.error("connect fail");
			}
		} else {
			// Unknown action: the base framework reports it as invalid.
			return false;
		}
		// True for every known action, which answers through the callback.
		return true;
	}

	/**
	 * @see com.alritro.meap.cordova.api.NSMeapCordovaPlugin#initialize(com.alritro.meap.cordova.api.NSMeapCordovaInterface,
	 *      com.alritro.meap.cordova.CordovaWebView)
	 */
	@Override
	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

}
