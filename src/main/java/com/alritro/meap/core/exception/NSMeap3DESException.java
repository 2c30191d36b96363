package com.alritro.meap.core.exception;

/**
 * 3 des 加密解密异常
 */
public class NSMeap3DESException extends Exception {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 无参构造
	 */
	public NSMeap3DESException() {
	}

	/**
	 * @param e Exception
	 */
	public NSMeap3DESException(Exception e) {
		// Wraps the cause. As with Throwable(Throwable), the message becomes the cause's
		// toString(), or null when the cause is null.
		super(e);
	}
	/**
	 * @param msg message
	 */
	public NSMeap3DESException(String msg) {
		super(msg);
	}

	/**
	 * @param msg
	 *            message
	 * @param cause Throwable
	 */
	public NSMeap3DESException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * @param cause
	 *            Throwable
	 */
	public NSMeap3DESException(Throwable cause) {
		super(cause);
	}

}
