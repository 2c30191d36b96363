package com.alritro.meap.core.exception;

/**
 * 密码错误异常
 *
 */
public class NSMeapInvialdPasswordException extends Exception {

	/**
	 * 异常版本序列号
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * @Title: 无参构造
	 */
	public NSMeapInvialdPasswordException() {
		
	}
	
	/**
	 * @Title: 有参构造
	 * @param msg 构造异常的说明信息
	 */
	public NSMeapInvialdPasswordException(String msg) {
		// This is not a parent of NSMeapInvialdPasswordTimeOutException. Catching this type does
		// not catch the timeout case.
		super(msg);
	}
	
	/**
     * 有参构造
     * @param msg
     * @param cause
     */
    public NSMeapInvialdPasswordException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * 有参构造
     * @param cause
     */
    public NSMeapInvialdPasswordException(Throwable cause) {
        super(cause);
    }
}
