package com.alritro.meap.core.exception;

/**
 * 
 * @Title: NSMeapValidationException.java
 * @Package com.alritro.meap.core.exception
 * 验证服务返回结果的异常类
 */
public class NSMeapValidationException extends Exception {

    private static final long serialVersionUID = 4805102216616117603L;

    /**
     * @Title: 无参构造
     */
    public NSMeapValidationException() {
        
    }

    /**
     * @Title: 有参构造
     * @param msg 构造异常的说明信息
     */
    public NSMeapValidationException(String msg) {
        super(msg);
    }
    
    /**
     * @Title: 有参构造
     * @param msg 构造异常的说明信息
     * @param cause 构造此异常中包含的异常
     */
    public NSMeapValidationException(String msg, Throwable cause) {
        // Keeps the original cause with its own message for tracing. Unlike most siblings, there
        // is no cause-only constructor.
        super(msg, cause);
    }

}
