/*
 * Shared base for transfer threads. Subclasses keep the URL, sizes, progress and error in the
 * protected fields and call onStateUpdate to record each state and pass it to the listener. A
 * RateCalculator reads progress through its callback and stores each computed speed in rate; it
 * runs from the first STARTED until a state other than LOADING arrives.
 */
package com.alritro.meap.core.net.http.bigio;

import android.content.Context;

import com.alritro.meap.core.net.http.bigio.util.RateCalculator;

/**
 * Base of the upload and download threads: the transfer's state, progress and rate, and the listener
 * that hears of each state change.
 */
public abstract class DataTransferThread extends Thread {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, SUCCESS, STOPPED
	}

	/** Hears a transfer's states: waiting, started, loading (progress), success, failure, stop. */
	public interface NSMeapOnStateChangeListener {
		void onWaiting(String url);

		void onStart(String url, String fileName);

		void onLoading(String url, int total, int current, int rate);

		void onSuccess(String url, String filePath, String response);

		void onFailure(String url, String message);

		void onStop(String url);
	}

	protected String url;
	protected Context mContext;
	protected NSMeapOnStateChangeListener callback;
	protected boolean isDowload;
	protected String targetFilePath;
	protected String fileName;
	protected int breakPoint;
	protected int progress;
	protected int total;
	protected double mUpdateSize;
	protected int mUpdateTime;
	protected int rate;
	protected String error;
	/**
	 * volatile, so other threads see the latest state without locking.
	 */
	protected volatile State mState;
	protected boolean isResume;
	private boolean rateStarted;

	/**
	 * rateSlowCallback does nothing, so a slow transfer raises no event here.
	 */
	protected RateCalculator rateCalculator = new RateCalculator(new RateCalculator.CallBack() {
		@Override
		public void doneRateCalculat(int speed) {
			rate = speed;
		}

		@Override
		public Integer getCurrentLength() {
			return progress;
		}

		@Override
		public void rateSlowCallback() {
		}
	});

	/** 0 waiting, 1 started, 2 loading, 3 failure, 4 success (data: the server's answer), 5 stopped. */
	protected void onStateUpdate(int state, String data) {
		// state must be 0 to 5, or ArrayIndexOutOfBoundsException is thrown. The numbers follow
		// the enum order, so reordering State changes their meaning.
		State s = State.values()[state];
		// Once the state is STOPPED it stays frozen: a later FAILURE or SUCCESS is still passed to
		// the listener, but mState remains STOPPED.
		if (mState != State.STOPPED || s == State.STOPPED) {
			mState = s;
		}
		if (s == State.STARTED) {
			// rateStarted is never cleared, so the calculator starts at most once per thread; a
			// second STARTED after a cancel does not restart it.
			if (!rateStarted) {
				rateStarted = true;
				rateCalculator.start();
			}
		} else if (s != State.LOADING && rateStarted) {
			rateCalculator.cancel();
		}
		if (callback == null) {
			return;
		}
		switch (s) {
		case WAITING:
			callback.onWaiting(url);
			break;
		case STARTED:
			callback.onStart(url, fileName);
			break;
		case LOADING:
			// rate holds the last speed the calculator reported and is 0 until its first report.
			callback.onLoading(url, total, progress, rate);
			break;
		case FAILURE:
			callback.onFailure(url, error);
			break;
		case SUCCESS:
			// data is passed on only for this state and ignored for all the others.
			callback.onSuccess(url, targetFilePath, data);
			break;
		case STOPPED:
			callback.onStop(url);
			break;
		}
	}
}
