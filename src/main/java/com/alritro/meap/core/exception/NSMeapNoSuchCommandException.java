package com.alritro.meap.core.exception;

/**
 * 
 * @Description 本地协议 未找到命令异常
 */
public class NSMeapNoSuchCommandException extends NSMeapException{

	/**
	 * This subclasses NSMeapException, so a catch for NSMeapException also handles a missing
	 * command.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * @Title: 无参构造
     */
    public NSMeapNoSuchCommandException() {
        
    }

    /**
     * @Title: 有参构造
     * @param msg 构造异常的说明信息
     */
    public NSMeapNoSuchCommandException(String msg) {
        super(msg);
    }
}
