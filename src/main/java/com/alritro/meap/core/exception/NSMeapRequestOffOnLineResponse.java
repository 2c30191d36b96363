/*
 * A serializable holder pairing an NSMeapHttpRequest with a name string. Both fields are final and
 * are set once in the constructor.
 */
package com.alritro.meap.core.exception;

import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;

import java.io.Serializable;

/**
 * 保存离线请求及其签名名称
 */
public class NSMeapRequestOffOnLineResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 这里得到http的请求 **/
	private final NSMeapHttpRequest request;
	/** 请求对应的签名名称 **/
	private final String signleName;

	public NSMeapRequestOffOnLineResponse(NSMeapHttpRequest request, String sName) {
		this.request = request;
		this.signleName = sName;
	}

}
