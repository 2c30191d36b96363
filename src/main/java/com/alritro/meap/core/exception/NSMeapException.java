package com.alritro.meap.core.exception;

/**
 * 
 * @Title: NSMeapException.java
 * @Package com.alritro.meap.core.exception
 */
public class NSMeapException extends Exception {

	/**
	 * This is the checked base type for several exceptions in this package. Catching it covers
	 * those subclasses.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @Title: 无参构造
	 */
	public NSMeapException() {
		
	}

	/**
	 * @Title: 有参构造
	 * @param msg 构造异常的说明信息
	 */
	public NSMeapException(String msg) {
		super(msg);

	}
}
