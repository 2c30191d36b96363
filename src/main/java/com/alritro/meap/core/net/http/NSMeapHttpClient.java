/*
 * Adds MEAP specifics on top of the base asynchronous client. Each request is first prepared: a
 * missing URL gets the gateway default, and https requests that name key or trust files get those
 * stores installed. post and get then hand the request to postNomal or getNomal when its type is
 * NOM, and to postURL or getURL otherwise. SyncPost takes the same path but makes the pool run
 * tasks on the calling thread and uses a handler without a Looper, collecting the callbacks into
 * one Message.
 */
package com.alritro.meap.core.net.http;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.exception.NSMeapException;
import com.alritro.meap.core.exception.NSMeapIllegalHttpCodeException;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The MEAP client: sends an NSMeapHttpRequest to its URL, or to the gateway named by the manifest
 * (MEAP_SERVER_HOST, or MEAP_SERVER_HOSTS for https), asynchronously or on the calling thread.
 */
public class NSMeapHttpClient extends NSMeapAsyncHttpClient {

	/** Set while SyncPost runs: the request then runs on the calling thread. */
	private static final ThreadLocal<Boolean> INLINE = new ThreadLocal<Boolean>();

	private final Context context;

	public NSMeapHttpClient(Context context) {
		super(context);
		this.context = context;
		// Up to 5 core threads and 10 in total, with a queue of 3. With 5 threads busy, tasks 6 to
		// 8 wait in the queue and task 9 starts a sixth thread. Once all 10 threads are busy and
		// the queue is full, CallerRunsPolicy runs the task on the submitting thread instead of
		// rejecting it.
		setThreadPool(new ThreadPoolExecutor(5, 10, 0, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3),
				new ThreadPoolExecutor.CallerRunsPolicy()) {
			@Override
			public void execute(Runnable command) {
				// INLINE is per thread, so only the thread inside SyncPost bypasses the pool;
				// other threads sharing this client still go through it.
				if (INLINE.get() != null) {
					command.run();
				} else {
					super.execute(command);
				}
			}
		});
	}

	private void prepare(NSMeapHttpRequest request) {
		if (TextUtils.isEmpty(request.getUrl())) {
			// An empty URL is filled with the SDK's https or http gateway address, according to
			// isHttps. A URL that is already set is kept.
			request.setUrl(request.isHttps() ? NSMeapSdk.getHttpsUrl() : NSMeapSdk.getHttpUrl());
		}
		// Stores are installed only for https requests that name at least one trust or key file.
		// The passwords passed along are the key passwords, in file order.
		if (request.isHttps() && (!request.getTrustFile().isEmpty() || !request.getKeyFile().isEmpty())) {
			setSSLTrustKey(load(request.getKeyFile(), request.getKeyPwd()), load(request.getTrustFile(),
					request.getTrustPwd()), request.getKeyPwd().toArray(new String[0]));
		}
	}

	/**
	 * Opens one PKCS12 store per file, each with the password at the same index. Files [a, b] with
	 * passwords [p] open a with p and b with a null password.
	 */
	private static KeyStore[] load(List<String> files, List<String> passwords) {
		KeyStore[] stores = new KeyStore[files.size()];
		for (int i = 0; i < stores.length; i++) {
			try {
				InputStream in = new FileInputStream(files.get(i));
				try {
					stores[i] = KeyStore.getInstance("PKCS12");
					String pwd = i < passwords.size() ? passwords.get(i) : null;
					stores[i].load(in, pwd == null ? null : pwd.toCharArray());
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Any failure, whether a missing file or a wrong password, is rethrown unchecked
				// with the file name, ending post, get or SyncPost before anything is sent.
				throw new IllegalArgumentException("cannot load key store " + files.get(i), e);
			}
		}
		return stores;
	}

	public void post(NSMeapHttpRequest request, NSMeapAsyncHttpResponseHandler responseHandler) {
		prepare(request);
		if (request.getType() == NSMeapHttpRequest.Type.NOM) {
			postNomal(request, responseHandler);
		} else {
			postURL(request, responseHandler);
		}
	}

	public void get(NSMeapHttpRequest request, NSMeapAsyncHttpResponseHandler responseHandler) {
		prepare(request);
		if (request.getType() == NSMeapHttpRequest.Type.NOM) {
			getNomal(request, responseHandler);
		} else {
			getURL(request, responseHandler);
		}
	}

	/**
	 * Posts on the calling thread. The Message holds what the handler would have passed on: what 200 and
	 * an NSMeapHttpResponse, 100 and a raw String, 204 and null, or 505 and the Exception (an
	 * NSMeapIllegalHttpCodeException for an HTTP error status).
	 */
	public Message SyncPost(final NSMeapHttpRequest request) throws NSMeapException, IOException {
		final Message result = Message.obtain();
		// Preset to the failure code and a "no response" exception, so the caller gets this if no
		// callback ever fires.
		result.what = NSMeapDataBeanHttpResponseHandler.FAILURE_EXCEPTION_MESSAGE;
		result.obj = new NSMeapException("no response");
		NSMeapDataBeanHttpResponseHandler handler = new NSMeapDataBeanHttpResponseHandler(request, context) {
			@Override
			protected void onSuccess(int kind, Header[] headers, Object response) {
				// Overwrites the preset with the result kind and object the data-bean handler
				// produced.
				result.what = kind;
				result.obj = response;
			}

			@Override
			public void onFailure(Exception e, String content) {
				result.what = NSMeapDataBeanHttpResponseHandler.FAILURE_EXCEPTION_MESSAGE;
				// An HttpResponseException, which the base response handler raises for status 300
				// and above, becomes an NSMeapIllegalHttpCodeException with the same message.
				// Other exceptions are kept as they are.
				result.obj = e instanceof HttpResponseException
						? new NSMeapIllegalHttpCodeException(e.getMessage()) : e;
			}
		};
		// With no Handler, every callback runs directly on this thread, even if the thread has a
		// Looper.
		handler.responseHandler = null;
		// Set only around post so the pool runs the request on this thread. It is removed in
		// finally so an exception from post cannot leave this thread forcing later tasks inline.
		INLINE.set(Boolean.TRUE);
		try {
			post(request, handler);
		} finally {
			INLINE.remove();
		}
		// Failures reported through onFailure end up in the Message. Exceptions thrown by prepare,
		// such as a key store that cannot be loaded, propagate to the caller instead.
		return result;
	}

	/**
	 * Replaces the retry handler on the underlying client; the cast throws ClassCastException if
	 * getHttpClient returns anything but a DefaultHttpClient.
	 */
	public void setHttpRequestRetryHandler(NSMeapRetryHandler retryHandler) {
		((DefaultHttpClient) getHttpClient()).setHttpRequestRetryHandler(retryHandler);
	}
}
