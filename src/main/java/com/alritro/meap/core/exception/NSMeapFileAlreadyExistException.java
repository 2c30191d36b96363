/*
 * An NSMeapException subtype that can only be built with a message, which is passed to the parent.
 */
package com.alritro.meap.core.exception;

/**
 * 文件已经存在异常
 *
 */
public class NSMeapFileAlreadyExistException extends NSMeapException{
	
    private static final long serialVersionUID = 1L;

    /**
     * 有参构造  
     * @param msg exception message
     */
    public NSMeapFileAlreadyExistException(String msg){
        super(msg);
    }
}
