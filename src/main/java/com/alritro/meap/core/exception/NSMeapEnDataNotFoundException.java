package com.alritro.meap.core.exception;

/**
 * 前置处理时业务中不存EnData会抛出此异常
 */
public class NSMeapEnDataNotFoundException extends Exception {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 无参构造
	 */
	public NSMeapEnDataNotFoundException() {
	}

	/**
	 * 
	 * @param msg message
	 */
	public NSMeapEnDataNotFoundException(String msg) {
		// This is a checked exception outside the NSMeapException hierarchy. Callers must declare
		// or catch it by this type or Exception.
		super(msg);
	}

	/**
	 * @param msg message
	 * @param cause Throwable
	 */
	public NSMeapEnDataNotFoundException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * @param cause Throwable
	 */
	public NSMeapEnDataNotFoundException(Throwable cause) {
		super(cause);
	}

}
