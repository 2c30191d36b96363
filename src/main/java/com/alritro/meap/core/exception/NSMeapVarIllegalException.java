package com.alritro.meap.core.exception;

/**
 * 常量非法异常类
 */
public class NSMeapVarIllegalException extends Exception {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 无参构造
	 */
	public NSMeapVarIllegalException() {
	}

	/**
	 * @param msg message
	 */
	public NSMeapVarIllegalException(String msg) {
		// This is a checked exception extending Exception directly, outside the NSMeapException
		// hierarchy, so it must be caught separately.
		super(msg);
	}

	/**
	 * @param msg
	 *            message
	 * @param cause
	 *            Throwable
	 */
	public NSMeapVarIllegalException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * @param cause Throwable
	 */
	public NSMeapVarIllegalException(Throwable cause) {
		super(cause);
	}

}
