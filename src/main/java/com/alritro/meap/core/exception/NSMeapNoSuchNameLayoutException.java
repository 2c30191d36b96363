package com.alritro.meap.core.exception;

/**
 * 
 * @Description 本地协议暂不支持异常
 */
public class NSMeapNoSuchNameLayoutException extends NSMeapException{

	/**
	 * This subclasses NSMeapException, so handlers catching NSMeapException also receive this
	 * exception.
	 */
	private static final long serialVersionUID = 2780151262388197741L;

	/**
     * @Title: 无参构造
     */
    public NSMeapNoSuchNameLayoutException() {
        
    }

    /**
     * @Title: 有参构造
     * @param msg 构造异常的说明信息
     */
    public NSMeapNoSuchNameLayoutException(String msg) {
        super(msg);
        
    }
}
