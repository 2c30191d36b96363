package com.alritro.meap.core.exception;

/**
 * 超过规定范围的密码错误异常
 *
 */
public class NSMeapInvialdPasswordTimeOutException extends Exception {

	/**
	 *  异常版本序列号
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * @Title: 无参构造
	 */
	public NSMeapInvialdPasswordTimeOutException() {
		
	}
	
    /**
     * @Title: 有参构造
     * @param msg 构造异常的说明信息
     */
	public NSMeapInvialdPasswordTimeOutException(String msg) {
		// This extends Exception directly, not NSMeapInvialdPasswordException, so each password
		// error type must be caught on its own.
		super(msg);
	}
	
	/**
     * 有参构造
     * @param msg
     * @param cause
     */
    public NSMeapInvialdPasswordTimeOutException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * 有参构造
     * @param cause
     */
    public NSMeapInvialdPasswordTimeOutException(Throwable cause) {
        super(cause);
    }
}
