package com.alritro.meap.core.exception;

/**
 * 
 * @Description 自定义http请求反馈时request为null时的异常
 */
public class NSMeapHttpRequsetNullException extends NSMeapException{
    
    /**
     * @Title: 有参构造
     * @param msg 构造异常的说明信息
     */
    public NSMeapHttpRequsetNullException(String msg) {
        // No serialVersionUID is declared, so the serialized form uses the computed default.
        super(msg);
    }

}
