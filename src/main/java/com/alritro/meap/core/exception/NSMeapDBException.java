package com.alritro.meap.core.exception;

/**
 * 
 * @Title: NSMeapDBException.java
 * @Package com.alritro.meap.core.exception
 */
public class NSMeapDBException extends Exception{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * @Title: 无参构造
	 */
	public NSMeapDBException(){
		
	}
	
	/**
	 * @Title: 有参构造
	 */
	public NSMeapDBException(String msg){
		// This extends Exception directly, not NSMeapException, so catching NSMeapException does
		// not catch it.
		super(msg);
	}

}
