package com.alritro.meap.core.exception;

/**
 * An HTTP status the gateway answered with instead of a MEAP reply.
 */
public class NSMeapIllegalHttpCodeException extends NSMeapException {

	public NSMeapIllegalHttpCodeException(String msg) {
		super(msg);
	}

}
