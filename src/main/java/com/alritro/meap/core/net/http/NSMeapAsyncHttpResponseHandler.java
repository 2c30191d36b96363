/*
 * Turns one HTTP exchange into subclass callbacks. sendResponseMessage reads the body as UTF-8
 * text and classifies the status; each send method wraps an event in a Message whose payload array
 * handleMessage unpacks into onStart, onProgress, onSuccess, onFailure or onFinish. Whether that
 * unpacking happens on the constructing thread or on the sending thread is decided once, in the
 * constructor.
 */
package com.alritro.meap.core.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives the result of a request run by NSMeapAsyncHttpRequest. Messages go through the Looper of the
 * creating thread, or are handled inline when it has none: 0 progress, 1 failure, 2 start, 3 finish, 4 success.
 */
public class NSMeapAsyncHttpResponseHandler {

	protected static final int PROGRESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;
	protected static final int SUCCESS_MESSAGE = 4;

	protected Handler responseHandler;
	protected NSMeapHttpRequest mRequest;
	protected Context mContext;

	public NSMeapAsyncHttpResponseHandler(NSMeapHttpRequest request, Context context) {
		this.mRequest = request;
		this.mContext = context;
		// Handler() binds to the current thread's Looper, so it is created only when there is one.
		// Otherwise responseHandler stays null and sendMessage dispatches directly.
		if (Looper.myLooper() != null) {
			responseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					NSMeapAsyncHttpResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onProgress(long current, long total, long rate) {
	}

	public void onFailure(Exception error) {
	}

	/**
	 * Failure messages arrive here. By default the body is dropped and the one-argument form is
	 * called, so a subclass may override either form.
	 */
	public void onFailure(Exception error, String content) {
		onFailure(error);
	}

	protected void onSuccess(int statusCode, Header[] headers, String content) {
	}

	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	protected void sendProgressMessage(long current, long total, long rate) {
		// The longs are boxed into the Object[]; handleMessage reads them back from the same
		// positions.
		sendMessage(obtainMessage(PROGRESS_MESSAGE, new Object[] { current, total, rate }));
	}

	protected void sendFailureMessage(Exception e, String responseBody) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { e, responseBody }));
	}

	protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { statusCode, headers, responseBody }));
	}

	protected void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		String responseBody = null;
		// The body is read in full before the status is checked, so an error response still
		// delivers its text to onFailure.
		try {
			if (response.getEntity() != null) {
				responseBody = EntityUtils.toString(response.getEntity(), NSMeapRequestParams.ENCODING);
			}
		} catch (IOException e) {
			// If the body cannot be read, the status is never examined and only a failure with a
			// null body is sent.
			sendFailureMessage(e, null);
			return;
		}
		// Any code of 300 or above counts as failure. For example, 404 yields an
		// HttpResponseException carrying 404 and its reason phrase, while 200 or 204 goes to
		// success.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
		} else {
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), responseBody);
		}
	}

	protected void handleProgressMessage(long current, long total, long rate) {
		onProgress(current, total, rate);
	}

	protected void handleFailureMessage(Exception e, String responseBody) {
		onFailure(e, responseBody);
	}

	/**
	 * Array positions must match the send methods: success is {status, headers, body}, failure is
	 * {exception, body} and progress is {current, total, rate}. Unknown codes are ignored.
	 */
	protected void handleMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			response = (Object[]) msg.obj;
			// The status was autoboxed to Integer when it was sent, hence the cast and intValue.
			onSuccess(((Integer) response[0]).intValue(), (Header[]) response[1], (String) response[2]);
			break;
		case FAILURE_MESSAGE:
			response = (Object[]) msg.obj;
			handleFailureMessage((Exception) response[0], (String) response[1]);
			break;
		case PROGRESS_MESSAGE:
			response = (Object[]) msg.obj;
			handleProgressMessage((Long) response[0], (Long) response[1], (Long) response[2]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		}
	}

	/**
	 * Without a Handler the message is handled synchronously on the sender's thread.
	 * NSMeapHttpClient.SyncPost relies on this to have its result filled in before it returns.
	 */
	protected void sendMessage(Message msg) {
		if (responseHandler != null) {
			responseHandler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	/**
	 * With a Handler, its obtainMessage sets the Handler as the message's target; otherwise a
	 * pooled Message is filled in by hand.
	 */
	protected Message obtainMessage(int what, Object obj) {
		Message msg;
		if (responseHandler != null) {
			msg = responseHandler.obtainMessage(what, obj);
		} else {
			msg = Message.obtain();
			msg.what = what;
			msg.obj = obj;
		}
		return msg;
	}
}
