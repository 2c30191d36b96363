/*
 * Receives JPush broadcasts and acts on them only when NSMeapPushLoadSDKFactory.type is "jg";
 * otherwise it only logs them. The connection and registration-ID actions pass the registration ID
 * to the inherited handleRegistration with error code 0. A custom message is wrapped in a DataBean
 * and sent as message 2302 to the registered observers and to the shared handler. Notification,
 * rich-push and connection-change actions are only logged. The handler comes from the PNReceiver
 * base and is set by NSMeapJGPushLoadSDK before JPush is initialised.
 */
package com.alritro.meap.core.net.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.net.NSMeapPushLoadSDKFactory;
import com.alritro.meap.core.net.push.PNReceiver;
import com.alritro.meap.core.util.NSMeapLogger;

/**
 * 功 能：极光接收器
 * 类 名：JGReceiver
 */
public class JGReceiver extends PNReceiver {
	private static final String TAG = "JPush";
	
	/**
	 * Checked before any of the JPushInterface action constants, so a connection broadcast always
	 * takes the first branch.
	 */
	private String JPUSH_ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";

	@Override
	public void onReceive(Context context, Intent intent) {
	    
		Bundle bundle = intent.getExtras();
		// The extras are logged for every broadcast, including those that the type check below
		// then ignores.
		NSMeapLogger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		if("jg".equals(NSMeapPushLoadSDKFactory.type)){
			if(intent.getAction().equals(JPUSH_ACTION_CONNECTION)) {
				// The ID is read from JPushInterface, not from the intent extras, because this
				// broadcast is not read for a registration ID.
				NSMeapLogger.d("ID---" + JPushInterface.getRegistrationID(context));
				handleRegistration(context, JPushInterface.getRegistrationID(context), 0);
			} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				NSMeapLogger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				handleRegistration(context, regId, 0);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				NSMeapLogger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				// The extra JSON is passed along, but handleNewMessage puts only the message text
				// into the DataBean.
				handleNewMessage(context, bundle.getString(JPushInterface.EXTRA_MESSAGE),
						bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				NSMeapLogger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				NSMeapLogger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				NSMeapLogger.d(TAG, "[MyReceiver] 用户点击打开了通知");
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				NSMeapLogger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				NSMeapLogger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				NSMeapLogger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The value is read with the getter that matches the key's type: an int for the
		// notification ID, a boolean for the connection state, and a String for every other key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

	
    /**
     * Builds a DataBean named "b" whose "content" endpoint holds the raw text, and puts it under
     * "message" in the Bundle of a message with what set to 2302. When a handler exists, the
     * observers receive the message synchronously first and then the same Message object is queued
     * on the handler. Without a handler, only the observers receive it.
     */
    private void handleNewMessage(Context context, String msg, String extra) {
		NSMeapLogger.i("接收服务器推送消息==========>" + msg);
		DataBean mDataBean = new DataBean("b");
		mDataBean.putEndpoint("content", StringEndpoint.get(msg));
		NSMeapLogger.e("NSMEAP", "推送注册JGReceiver中接收信息获取到mDataBean======>"
				+ mDataBean.getEndpointValue("content"));
		NSMeapLogger.e("pnHandler===========>" + pnHandler);
		// The field keeps only the most recently built message, so the earlier reference is
		// dropped before a new one is made.
		if (this.msg != null) {
			this.msg = null;
		}
		if (pnHandler != null) {
			this.msg = pnHandler.obtainMessage();
			this.msg.what = 2302;
			Bundle bundle = new Bundle();
			bundle.putSerializable("message", mDataBean);
			this.msg.setData(bundle);
			sendPNReceiver(this.msg);
			pnHandler.sendMessage(this.msg);
		} else {
			this.msg = new Message();
			this.msg.what = 2302;
			Bundle bundle = new Bundle();
			bundle.putSerializable("message", mDataBean);
			this.msg.setData(bundle);
			sendPNReceiver(this.msg);
		}
    }
	
}
