/*
 * Decides, for the HTTP client, whether a failed execution is attempted again, pausing before each
 * retry.
 */
package com.alritro.meap.core.net.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a request at most maxRetries times when the connection failed or was dropped, never after a
 * timeout or an SSL failure.
 */
public class NSMeapRetryHandler implements HttpRequestRetryHandler {

	private static final int RETRY_SLEEP_TIME_MILLIS = 500;

	private final int maxRetries;

	public NSMeapRetryHandler(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// executionCount is 1 after the first attempt, so maxRetries 2 allows two retries and
		// gives up after the third attempt. Timeouts such as SocketTimeoutException are
		// InterruptedIOException, not SocketException, so they never qualify.
		boolean retry = executionCount <= maxRetries
				&& (exception instanceof NoHttpResponseException || exception instanceof UnknownHostException
						|| exception instanceof SocketException)
				&& !(exception instanceof InterruptedIOException) && !(exception instanceof SSLException);
		if (retry) {
			// Blocks the thread running the request for 500 ms before the client tries again.
			SystemClock.sleep(RETRY_SLEEP_TIME_MILLIS);
		}
		return retry;
	}
}
