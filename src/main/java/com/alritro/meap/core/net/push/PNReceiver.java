/*
 * Receives push-service broadcasts and turns them into Android Messages. onReceive acts only when
 * NSMeapPushLoadSDKFactory.type is "pn", then dispatches on the intent action. Registration and
 * regid-change results go to the static pnHandler as what 1301, and unregistration goes as 7301.
 * Each received message body is parsed into a DataBean and sent as 2302 to every registered
 * PNReceiverInterface and, when set, to pnHandler. pnHandler and the observer list are static, so
 * they are shared by all receiver instances and must be set before a broadcast arrives for it to
 * reach them; a reconnect broadcast re-registers with the push SDK.
 */
package com.alritro.meap.core.net.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hissage.hpe.SDK;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.net.NSMeapPushLoadSDKFactory;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * PNReceiver of Receive PushNotification Message
 */
public class PNReceiver extends BroadcastReceiver {
	private static final String TAG = "pnReceive";
	// Action when registration succeeded
	public static final String action_registration = "com.nq.hpns.android.intent.REGISTRATION";

	// Action when received a message.
	public static final String action_receive = "com.nq.hpns.android.intent.RECEIVE";

	// Action when unregister
	public static final String action_unregister = "com.nq.hpns.android.intent.UNREGISTER";

	// Action when regid changed
	public static final String action_reg_change = "com.nq.hpns.android.intent.REGIDCHANGED";

	// Action when reconnected push server
	public static final String action_reconnect = "com.nq.hpns.android.intent.RECONNECT";

	public static String ACCOUNT_URI_HESINE = "http://push-test.example:8888/hpnsdeveloper/posttoken.php";

	/**
	 * Observers notified by sendPNReceiver in insertion order; registerPNObserver keeps entries
	 * unique by equals.
	 */
	public static List<PNReceiverInterface> arrPNReceiver = new ArrayList<PNReceiverInterface>();

	/**
	 * These codes arrive in the intent's "code" extra, which defaults to HPNS_CODE_SUCCESS when
	 * absent. handleHXRegistration forwards only success, so non-zero codes from registration
	 * broadcasts never reach pnHandler.
	 */
	public final static int HPNS_CODE_SUCCESS = 0;
	public final static int HPNS_CODE_SERVICE_NOT_AVAILABLE = 100;
	public final static int HPNS_CODE_TOO_MANY_REGISTRATIONS = 101;
	public final static int HPNS_CODE_INVALID_DATA_CONNECTION = 102;
	public final static int HPNS_CODE_LAST_MSG_ON_PROCESSING = 103;
	public final static int HPNS_CODE_SYSTEM_ERROR = 104;
	public final static int HPNS_CODE_PUSH_NOTIFICATION_SUSPEND = 105;
	public final static int HPNS_CODE_INVALID_APPID = 151;
	public final static int HPNS_CODE_INVALID_SENDER = 152;

	/**
	 * Target for 1301, 7301 and 2302 messages; being static, the last setPnHandler call applies to
	 * every receiver instance. When null, registration results are dropped and new messages reach
	 * only the observers.
	 */
	protected static Handler pnHandler;

	/**
	 * Holds the most recent 2302 message built by handleNewMessage on this instance.
	 */
	protected Message msg = null;

	/**
	 * 推送消息接口
	 */
	public interface PNReceiverInterface {

		/**
		 * 发送消息
		 * @param msg 消息对象
		 */
		void sendPNReceiver(Message msg);
	}

	/**
	 * getAccountId
	 * 
	 * @param context
	 * @return String
	 */
	public static String getAccountId(Context context) {
		// Returns "" rather than null when the context is null or the HPNS_ACCOUNT_ID meta-data is
		// missing or empty.
		String accountId = "";
		if (context == null) {
			return accountId;
		}
		accountId = (String) AppUtil.getAppMetaData(context, "HPNS_ACCOUNT_ID");
		if (TextUtils.isEmpty(accountId)) {
			accountId = "";
		}
		return accountId;
	}

	/**
	 * Shared by the registration and regid-changed actions. A non-success code sends nothing, and
	 * a null registration_id is only logged.
	 */
	private void handleHXRegistration(Context context, Intent intent) {
		String regId = intent.getStringExtra("registration_id");
		int ret = intent.getIntExtra("code", HPNS_CODE_SUCCESS);
		NSMeapLogger.i("handleRegitration, code ::" + ret);
		NSMeapLogger.i("handleRegitration, regId :: " + regId);

		if (ret == HPNS_CODE_SUCCESS) {
			if (null != regId) {
				handleRegistration(context, regId, ret);
			} else {
				NSMeapLogger.i("handleRegitration, regId  为空 ");
			}
		}
	}

	/**
	 * Forwards the unregister result as what 7301 with the code in the bundle; without a pnHandler
	 * the broadcast is dropped.
	 */
	private void handleUnRegistration(Context context, Intent intent) {
		int ret = intent.getIntExtra("code", HPNS_CODE_SUCCESS);
		if (pnHandler != null) {
			Message msg = pnHandler.obtainMessage();
			msg.what = 7301;
			Bundle mBundle = new Bundle();
			mBundle.putInt("code", ret);
			msg.setData(mBundle);
			pnHandler.sendMessage(msg);
		}
	}

	/**
	 * Adds an observer once, so a second call with an equal observer does nothing; the list is
	 * recreated if it was set to null.
	 */
	public static void registerPNObserver(PNReceiverInterface mInter) {
		if (arrPNReceiver == null) {
			arrPNReceiver = new ArrayList<PNReceiverInterface>();
		}
		if (!arrPNReceiver.contains(mInter)) {
			arrPNReceiver.add(mInter);
		}
	}

	public static void removeRegisterPNObserver(PNReceiverInterface mInter) {
		if (arrPNReceiver != null && arrPNReceiver.contains(mInter)) {
			arrPNReceiver.remove(mInter);
		}
	}

	public static void setPnHandler(Handler handler) {
		pnHandler = handler;
	}

	protected void handleNewMessage(Context context, String body) {
		NSMeapLogger.i("接收服务器推送消息==========>" + body);
		JacksonDataBeanParser mDataBeanParser = new JacksonDataBeanParser();
		DataBean mDataBean = mDataBeanParser.parse(body);
		NSMeapLogger.e("NSMEAP", "推送注册pnreceiver中接收信息获取到mDataBean======>" + mDataBean.getEndpointValue("content"));
		NSMeapLogger.e("pnHandler===========>" + pnHandler);
		if (msg != null) {
			msg = null;
		}
		// The same Message object is handed to the observers first and then queued on pnHandler,
		// so observers see it before the handler's handleMessage runs. Without a handler a plain
		// Message is built so observers are still notified.
		if (pnHandler != null) {
			msg = pnHandler.obtainMessage();
			msg.what = 2302;
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("message", mDataBean);
			msg.setData(mBundle);
			sendPNReceiver(msg);
			pnHandler.sendMessage(msg);
		} else {
			msg = new Message();
			msg.what = 2302;
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("message", mDataBean);
			msg.setData(mBundle);
			sendPNReceiver(msg);
		}
	}

	/**
	 * Re-registers with the push SDK after the connection to the push server is restored; failures
	 * are only logged.
	 */
	public void handleReconnect(Context context, Intent intent) {
		try {
			SDK.onRegister(context);
		} catch (Exception e) {
			NSMeapLogger.e(TAG, "handleReconnect exception:" + e.getMessage());
		}
	}

	/**
	 * Packs the id and code under the keys "registration_id" and "code", which PushHandler reads
	 * back for what 1301.
	 */
	protected void handleRegistration(Context context, final String registration_id, int ret) {
		if (pnHandler != null) {
			Message msg = pnHandler.obtainMessage();
			msg.what = 1301;
			Bundle mBundle = new Bundle();
			mBundle.putString("registration_id", registration_id);
			mBundle.putInt("code", ret);
			msg.setData(mBundle);

			pnHandler.sendMessage(msg);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			NSMeapLogger.d("接收服务器推送消息=====action=====>" + action);

			// Every action is ignored unless the push type is "pn"; a null action throws at the
			// first equals and is caught below.
			if ("pn".equals(NSMeapPushLoadSDKFactory.type)) {
				if (action.equals(action_registration)) {
					handleHXRegistration(context, intent);
				} else if (action.equals(action_unregister)) {
					handleUnRegistration(context, intent);
				} else if (action.equals(action_reg_change)) {
					NSMeapLogger.i("pnReceive", "hgt test recive regId change");
					handleHXRegistration(context, intent);
				} else if (action.equals(action_receive)) {
					// The manifest account id is reported to the SDK for each received message
					// before the body is parsed and dispatched.
					String mAccountId = getAccountId(context);
					SDK.appReceiveOneMsg(context, mAccountId);
					handleNewMessage(context, intent.getStringExtra("message"));
				} else if (action.equals(action_reconnect)) {// reconnected pns
																// server
					handleReconnect(context, intent);
				} else {
					NSMeapLogger.e("receive unexpected action:" + action);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void sendPNReceiver(Message msg) {
		// Iterates by index over the static list, skipping null entries, and calls each observer
		// synchronously on the caller's thread.
		for (int i = 0; i < arrPNReceiver.size(); i++) {
			PNReceiverInterface mInter = arrPNReceiver.get(i);
			if (mInter != null) {
				mInter.sendPNReceiver(msg);
			}
		}
	}
}
