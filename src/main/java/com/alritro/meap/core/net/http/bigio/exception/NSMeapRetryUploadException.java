/*
 * Exception type for an upload that has to be resumed again from its break point; it only passes
 * an optional message to NSMeapException.
 */
package com.alritro.meap.core.net.http.bigio.exception;

import com.alritro.meap.core.exception.NSMeapException;

/**
 * 需要重新断点续传异常
 * 
 */
public class NSMeapRetryUploadException extends NSMeapException {

	private static final long serialVersionUID = -7598379511465203247L;

	public NSMeapRetryUploadException() {
		super();
	}

	public NSMeapRetryUploadException(String detailMessage) {
		super(detailMessage);
	}

}
