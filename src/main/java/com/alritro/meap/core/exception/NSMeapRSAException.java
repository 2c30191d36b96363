package com.alritro.meap.core.exception;

/**
 * rsa 加密解密异常
 */
public class NSMeapRSAException extends Exception {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 无参构造
	 */
	public NSMeapRSAException() {
	}

	/**
	 * 
	 * @param e
	 */
	public NSMeapRSAException(Exception e) {
		// This overload takes Exception and is chosen over the Throwable one for Exception
		// arguments. The result is the same.
		super(e);
	}
	/**
	 * @param msg message
	 */
	public NSMeapRSAException(String msg) {
		super(msg);
	}

	/**
	 * @param msg
	 *            message
	 * @param cause Throwable
	 */
	public NSMeapRSAException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * @param cause Throwable
	 */
	public NSMeapRSAException(Throwable cause) {
		super(cause);
	}

}
