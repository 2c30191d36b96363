package com.alritro.meap.core.exception;

/**未打开数据库异常
 * 
 * @Title: NSMeapDBNotOpenException.java
 * @Package com.alritro.meap.core.exception
 */
public class NSMeapDBNotOpenException extends Exception{
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * @Title: 无参构造
	 */
	public NSMeapDBNotOpenException(){
		
	}
	
	/**
	 * @Title: 有参构造
	 */
	public NSMeapDBNotOpenException(String msg){
		// This is checked and extends Exception directly, so a catch for NSMeapException does not
		// cover it.
		super(msg);
	}

}
