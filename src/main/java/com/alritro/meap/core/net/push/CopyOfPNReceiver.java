/*
 * Handles com.nq.hpns broadcasts and passes each one to a static Handler shared by all instances.
 * A registration becomes message 1301 carrying registration_id and code, and an unregistration
 * becomes 7301 carrying code; both are dropped when no handler is set. A received message is
 * parsed as JSON into a DataBean and sent as 2302 to the observers and the handler. A reconnect
 * marks the token as changed and registers again through PNRegister. Any exception in onReceive is
 * caught and printed.
 */
package com.alritro.meap.core.net.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.ArrayList;

public class CopyOfPNReceiver extends BroadcastReceiver {

	public interface PNReceiverInterface {
		void sendPNReceiver(Message msg);
	}

	/**
	 * Static, so the value set by setPnHandler is seen by every receiver instance that the system
	 * creates for a broadcast.
	 */
	protected static Handler pnHandler;
	/**
	 * Observers are notified in the order they were added.
	 */
	public static ArrayList<PNReceiverInterface> arrPNReceiver = new ArrayList<PNReceiverInterface>();
	protected Message msg = null;

	
	/**
	 * Returns "" when the context is null or the HPNS_ACCOUNT_ID meta-data is empty or missing;
	 * otherwise it returns the meta-data string.
	 */
	public static String getAccountId(Context mContext) {
		if (mContext == null) {
			return "";
		}
		Object acountId = AppUtil.getAppMetaData(mContext,
				"HPNS_ACCOUNT_ID");
		if (TextUtils.isEmpty((String) acountId)) {
			acountId = "";
		}
		return (String) acountId;
	}


	private void handleHXRegistration(Context context, Intent intent) {
		try {
			// A failure to load the native library is only logged, and registration goes on
			// regardless.
			System.loadLibrary("hpe");
		} catch (Throwable e) {
			NSMeapLogger.i("info", "System.loadLibrary('hpe')出错了");
		}
		String regId = intent.getStringExtra("registration_id");
		// The code is 0 when the extra is absent.
		int errorCode = intent.getIntExtra("code", 0);
		NSMeapLogger.i("handleRegitration, code ::" + errorCode);
		NSMeapLogger.i("handleRegitration, regId :: " + regId);

		handleRegistration(context, regId, errorCode);
	}

	private void handleUnRegistration(Context context, Intent intent) {
		int errorCode = intent.getIntExtra("code", 0);
		if (pnHandler != null) {
			Message message = pnHandler.obtainMessage();
			message.what = 7301;
			Bundle bundle = new Bundle();
			bundle.putInt("code", errorCode);
			message.setData(bundle);
			pnHandler.sendMessage(message);
		}
	}

	/**
	 * Recreates the list if it was nulled. An observer that is already present, by equals, is not
	 * added again.
	 */
	public static void registerPNObserver(PNReceiverInterface pnri) {
        if (null == arrPNReceiver) {
            arrPNReceiver = new ArrayList<PNReceiverInterface>();
        }
        if (!arrPNReceiver.contains(pnri)) {
            arrPNReceiver.add(pnri);
        }
    }

    public static void removeRegisterPNObserver(PNReceiverInterface pnri) {
        if (null != arrPNReceiver) {
            if (arrPNReceiver.contains(pnri)) {
                arrPNReceiver.remove(pnri);
            }
        }
    }

    public static void setPnHandler(Handler pnHandler) {
        CopyOfPNReceiver.pnHandler = pnHandler;
    }

    /**
     * Unlike the plain-text path in JGReceiver, the whole payload is parsed as JSON. The result is
     * sent as message 2302, first to the observers and then, when a handler exists, on the
     * handler's queue as the same Message object.
     */
    protected void handleNewMessage(Context context, String msg) {
        NSMeapLogger.i("接收服务器推送消息==========>" + msg);
        DataBean mDataBean;
    
        mDataBean = new JacksonDataBeanParser().parse(msg);
        NSMeapLogger.e("NSMEAP", "推送注册pnreceiver中接收信息获取到mDataBean======>"
                + mDataBean.getEndpointValue("content"));
        NSMeapLogger.e("pnHandler===========>" + pnHandler);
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

    public void handleReconnect(Context context, Intent intent) {
        // Writes "changed" under meap_shared_pushtoken_new in the meap_shared preferences before
        // registering again.
        SharedUtil.putString(context, "meap_shared",
                "meap_shared_pushtoken_new", "changed");
        new PNRegister(context).PnRegiestConn();
    }

    protected void handleRegistration(Context context, String regId,
            int errorCode) {
        // With no handler set, the registration result is silently dropped.
        if (CopyOfPNReceiver.pnHandler != null) {
            Message msg = CopyOfPNReceiver.pnHandler.obtainMessage();
            msg.what = 1301;
            Bundle bundle = new Bundle();
            bundle.putString("registration_id", regId);
            bundle.putInt("code", errorCode);
            msg.setData(bundle);
            CopyOfPNReceiver.pnHandler.sendMessage(msg);

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            NSMeapLogger.d("接收服务器推送消息=====action=====>" + action);
            // A null action throws here and ends in the catch below.
            if (action.equals("com.nq.hpns.android.intent.REGISTRATION")) {
                handleHXRegistration(context, intent);
            } else if (action.equals("com.nq.hpns.android.intent.UNREGISTER")) {
                // 推送注销
                handleUnRegistration(context, intent);
            } else if (action.equals("com.nq.hpns.android.intent.RECEIVE")) {
                String message = intent.getStringExtra("message");
                handleNewMessage(context, message);
            } else if (action.equals("com.nq.hpns.android.intent.RECONNECT")) {
                handleReconnect(context, intent);
            } else {
                NSMeapLogger.e("receive unexpected action:" + action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops by index and skips null entries; every observer receives the same Message instance.
     */
    protected void sendPNReceiver(Message msg) {
        for (int i = 0; i < arrPNReceiver.size(); i++) {
            PNReceiverInterface pnri = arrPNReceiver.get(i);
            if (pnri != null) {
                pnri.sendPNReceiver(msg);
            }
        }
    }
}
