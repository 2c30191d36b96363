package com.alritro.meap.imate;

import android.os.Handler;

import com.imate.reader.CardReader;

/**
 * The card reader, shared by the app. A swipe answers on the given Handler: what 10000 with the
 * card data, or what 10001 with the failure text.
 */
public class NSMeapCardMateFactory {
	public static final int SWIPE_SUCCESS = 10000;
	public static final int SWIPE_FAILURE = 10001;
	private static final int SWIPE_TIMEOUT_SECONDS = 30;
	private static NSMeapCardMateFactory instance;
	private final CardReader reader = new CardReader();

	public static synchronized NSMeapCardMateFactory getIntance() {
		if (instance == null) {
			instance = new NSMeapCardMateFactory();
		}
		return instance;
	}

	public boolean deviceIsConnection() {
		return reader.isConnected();
	}

	/** Reads a card on a worker thread. */
	public void sendSwipeCardDevice(final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.obtainMessage(SWIPE_SUCCESS, reader.readCard(SWIPE_TIMEOUT_SECONDS)).sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(SWIPE_FAILURE, String.valueOf(e.getMessage())).sendToTarget();
				}
			}
		}.start();
	}
}
