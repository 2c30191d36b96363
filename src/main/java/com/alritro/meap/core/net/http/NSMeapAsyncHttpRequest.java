package com.alritro.meap.core.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one request on a worker thread: start, execution with the client's retry handler, the response or
 * the failure to the handler, then finish.
 */
public class NSMeapAsyncHttpRequest implements Runnable {

	private final AbstractHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final NSMeapAsyncHttpResponseHandler responseHandler;

	public NSMeapAsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.responseHandler = responseHandler;
	}

	@Override
	public void run() {
		if (responseHandler != null) {
			responseHandler.sendStartMessage();
		}
		try {
			HttpResponse response = executeWithRetries();
			if (responseHandler != null && !Thread.currentThread().isInterrupted()) {
				responseHandler.sendResponseMessage(response);
			}
		} catch (IOException e) {
			if (responseHandler != null) {
				responseHandler.sendFailureMessage(e, e.getMessage());
			}
		} catch (RuntimeException e) {
			if (responseHandler != null) {
				responseHandler.sendFailureMessage(e, e.getMessage());
			}
		}
		if (responseHandler != null) {
			responseHandler.sendFinishMessage();
		}
	}

	/** The client retries with its retry handler itself, as often as the handler says. */
	private HttpResponse executeWithRetries() throws IOException {
		return client.execute(request, context);
	}
}
