package com.alritro.meap.core.exception;

/**
 * 验签时异常
 */
public class NSMeapIllegalSignException extends Exception {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 无参构造
	 */
	public NSMeapIllegalSignException() {
	}

	/**
	 * @param e Exception
	 */
	public NSMeapIllegalSignException(Exception e) {
		// Passing an Exception picks this overload over the Throwable one. Both behave alike, with
		// the message taken from the cause's toString().
		super(e);
	}
	/**
	 * 
	 * @param msg message
	 */
	public NSMeapIllegalSignException(String msg) {
		super(msg);
	}

	/**
	 * @param msg message
	 * @param cause  Throwable
	 */
	public NSMeapIllegalSignException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * @param cause Throwable
	 */
	public NSMeapIllegalSignException(Throwable cause) {
		super(cause);
	}

}
