package com.alritro.meap.core.net.http.response;

import com.alritro.meap.core.dmo.endpoint.BooleanEndpoint;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;

/** 请求头 */
public class NSMeapHttpResponse$ResponseHead implements java.io.Serializable {

	final NSMeapHttpResponse response;

	/** h/callback - callback方式处理标识内容，由服务器端返回 */
	private BooleanEndpoint callback;
	/** h/expiredTime - 上次访问后经过多少秒后失效,会话过期时间 */
	private IntegerEndpoint expiredTime;
	/** h/callbackTime - sleep 声明//当callback=true 时，有效,callback触发的时间间隔，秒 */
	private IntegerEndpoint callbackTime;
	/** h/callbackToken - 回调token,由服务器端返回 */
	private StringEndpoint callbackToken;
	/** h/code - 通讯码结果 */
	private IntegerEndpoint code;

	/** h/sessionId - 回话ID,由服务器端返回 */
	private StringEndpoint session;

	/**
	 * getHeadObject calls this constructor only after rejecting a null response with an exception.
	 */
	public NSMeapHttpResponse$ResponseHead(NSMeapHttpResponse response) {
		this.response = response;
		// callback starts false, so a reply without a callback element still reads as false. Every
		// other field stays null until build sets it.
		this.callback = BooleanEndpoint.get(false);
	}

	public BooleanEndpoint getCallback() {
		return callback;
	}

	public IntegerEndpoint getCallbackTime() {
		return callbackTime;
	}

	public StringEndpoint getCallbackToken() {
		return callbackToken;
	}

	public IntegerEndpoint getCode() {
		return code;
	}

	public IntegerEndpoint getExpiredTime() {
		return expiredTime;
	}

	public StringEndpoint getSession() {
		return session;
	}

	public void setCallback(BooleanEndpoint iCallback) {
		this.callback = iCallback;
	}

	public void setCallbackTime(IntegerEndpoint iCallbackTime) {
		this.callbackTime = iCallbackTime;
	}

	public void setCallbackToken(StringEndpoint iCallbackToken) {
		this.callbackToken = iCallbackToken;
	}

	public void setCode(IntegerEndpoint iCode) {
		this.code = iCode;
	}

	public void setExpiredTime(IntegerEndpoint iExpiredTime) {
		this.expiredTime = iExpiredTime;
	}

	public void setSession(StringEndpoint iSession) {
		this.session = iSession;
	}

}
