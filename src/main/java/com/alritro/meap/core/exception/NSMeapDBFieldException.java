/*
 * A checked NSMeapException subtype that can be built with or without a detail message.
 */
package com.alritro.meap.core.exception;

/**
 * 
 * @Title: NSMeapDBFieldException.java
 * @Package com.alritro.meap.core.exception
 */
public class NSMeapDBFieldException extends NSMeapException {

	private static final long serialVersionUID = -6328047121656335941L;

	public NSMeapDBFieldException() {
	}

	public NSMeapDBFieldException(String detailMessage) {
		super(detailMessage);
	}

}
