package com.alritro.meap.core.exception;

/**
 * 
 * @Description 解压附件异常
 */
public class NSMeapUNZipException extends Exception {

	/**
	 * 	序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 无参构造
	 */
	public NSMeapUNZipException() {
	}
	
	/**
	 * @param e Exception
	 */
	public NSMeapUNZipException(Exception e) {
		// Exception arguments bind here rather than to the Throwable overload. The message becomes
		// the cause's toString().
		super(e);
	}

	/**
	 * @param msg message
	 */
	public NSMeapUNZipException(String msg) {
		super(msg);
	}
	
	/**
	 * @param msg message
	 * @param cause Throwable
	 */
	public NSMeapUNZipException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * @param cause Throwable
	 */
	public NSMeapUNZipException(Throwable cause) {
		super(cause);
	}
}
