/*
 * Turns a parsed response tree into an NSMeapHttpResponse that holds a head and a body. build
 * reads the "h" subtree one field at a time, each in its own try, so one bad value only loses or
 * defaults that field. A non-empty session id is stored both in the head and SDK-wide through
 * NSMeapSdk.setSession. build then checks the "b" subtree for an "error" child. If there is one,
 * the body gets an error bean annotated with localized text that NSMeapResponseCode.getErrorCode
 * gives for the head's code; otherwise it gets the whole "b" subtree as its response bean.
 */
package com.alritro.meap.core.net.http.response;

import android.text.TextUtils;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.BooleanEndpoint;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.Serializable;
import java.util.Objects;

/**
 * http 标准协议响应内容<br>处理
 *
 */
public class NSMeapHttpResponse implements Serializable {

	private static final long serialVersionUID = 4596521879311528042L;

	// --------------------------------------------------------------------------------
	// XML元素定义

	/**
	 * 请求标示节点名
	 */
	public static final String RESPONSE_ROOT_ELEMENT_NAME = "res";

	/**
	 * 服务处理状态码,具体 HTTP 的状态码
	 */
	public static final String RESPONSE_HEAD_ELEMENT_NAME = "h";
	/**
	 * Child names read from the "h" subtree, alongside the literal keys expiredTime, callback,
	 * callbackTime and callbackToken used in build.
	 */
	public static final String RESPONSE_CODE_ELEMENT_NAME = "code";
	public static final String RESPONSE_SESSON_ELEMENT_NAME = "sessionId";

	/**
	 * 服务处理返回数据 具体解析内容取决于body structure
	 */
	public static final String RESPONSE_BODY_ELEMENT_NAME = "b";
	/**
	 * Presence of this child under "b" is what sends build down the error path instead of the
	 * success path.
	 */
	public static final String RESPONSE_ERROR_ELEMENT_NAME = "error";

	// --------------------------------------------------------------------------------
	// 请求内容处理状态码

	/** 成功处理 */
	public static final int RESPONSE_CODE_SUCCESS = 0x00;

	// HTTP格式相关错误码

	/** 服务无响应 */
	public static final int RESPONSE_CODE_ERROR_SERVICE_NO_RESPONSE = 0x64;

	/** 通讯超时或无响应。 */
	public static final int RESPONSE_CODE_ERROR_SERVICE_TIME_OUT = 0x65;

	/** 格式不正确 请求的JSON格式不正确。 */
	public static final int RESPONSE_CODE_ERROR_REQUEST_JSON = 0x66;

	/** 未知方法 请求的METHOD不是GET或者POST。 */
	public static final int RESPONSE_CODE_ERROR_REQUEST_METHOD = 0x67;

	/** 版本未授权 请求的版本未授权或版本out没有。 */
	public static final int RESPONSE_CODE_ERROR_REQUEST_VERSION = 0x68;

	/** 版本已过期 请求的版本已经过期。 */
	public static final int RESPONSE_CODE_ERROR_REQUEST_VERSION_OUT_TIME = 0x69;

	/** 应用启用SSL --使用HTTP请求 发起了未使用SSL的请求但当前应用已经启用SSL。 */
	public static final int RESPONSE_CODE_ERROR_REQUEST_SSL = 0x6a;

	/** 应用未签名 发起了未签名的请求且当前请求已经启用了签名认证。 */
	public static final int RESPONSE_CODE_ERROR_CLENT = 0x6b;

	/** 请求未签名或签名错误 请求签名检查失败。 */
	public static final int RESPONSE_CODE_ERROR_SIGN = 0x6c;

	/** 服务未找到、服务未发布或服务未被授权 请求的服务未找到、未发布或未授权。 */
	public static final int RESPONSE_CODE_ERROR_SERVIDE = 0x6d;

	/** 缺少参数 有必需参数未收到请求内容中。 */
	public static final int RESPONSE_CODE_ERROR_MISSING_PARAMETER = 0x6e;

	/** 不具备操作权限 缺乏数据访问权限。 */
	public static final int RESPONSE_CODE_ERROR_INSUFFICIENT_PERMISSIONS = 0x6f;

	/** 参数不合法 参数等不合法。 */
	public static final int RESPONSE_CODE_ERROR_ILLEGAL_PARAMETER = 0x70;

	/** 禁止的请求 */
	public static final int RESPONSE_CODE_ERROR_REQUEST_FORBID = 0x71;

	/** 客户端时间错误 */
	public static final int RESPONSE_CODE_ERROR_TIME_REQUEST = 0x72;
	/** 会话失效，需要重新登陆 */
	public static final int RESPONSE_CODE_ERROR_REQUEST_ILLEGAL = 0x73;

	// 请求次数限制相关错误码

	/** 请求超过服务器允许范围。 */
	public static final int RESPONSE_CODE_ERROR_SERVICE_TIMES_OVER = 0x12C;

	/** 工号被限时 同一会话内超过限制。 */
	public static final int RESPONSE_CODE_ERROR_SESSION_TIMES_OVER = 0x12D;

	/** 应用被限时 同一应用超过限制。 */
	public static final int RESPONSE_CODE_ERROR_SERVICE_OUT_OF_LIMIT = 0x12E;

	/** 应用超过QTS，速率超过限制 */
	public static final int RESPONSE_CODE_ERROR_SERVICE_RAT_OUT_OF_LIMIT = 0x12F;

	// --------------------------------------------------------------------------------
	// 属性

	private ResponseHead head;
	/**
	 * Both stay null after get() until setHead/setBody are called; build sets both before
	 * returning.
	 */
	private ResponseBody body;

	// get方法，静态方法，为对象解析和对象序列化提供构造支持
	public static NSMeapHttpResponse get() {
		// Returns a fresh empty instance with head and body still null; build fills it in.
		return new NSMeapHttpResponse();
	}

	/* 获取请求头对象 */
	public static ResponseHead getHeadObject(NSMeapHttpResponse response) {
		// A null response throws NullPointerException here. The new head only keeps the back
		// reference and is not attached; the response gets it through setHead.
		return new ResponseHead(Objects.requireNonNull(response));
	}

	/* 获取请求体对象 */
	public static ResponseBody getBodyObject(NSMeapHttpResponse response) {
		return new ResponseBody(Objects.requireNonNull(response));
	}

	// --------------------------------------------------------------------------------
	// 业务方法

	/**
	 * 解析对象
	 */
	public static NSMeapHttpResponse build(DataBean tree) {

		// toJson is called before any check, so a null tree fails here with NullPointerException.
		NSMeapLogger.d("tree :: " + tree.toJson());

		NSMeapHttpResponse response = NSMeapHttpResponse.get();
		ResponseHead head = NSMeapHttpResponse.getHeadObject(response);
		DataBean headTree = tree.getDataBean(RESPONSE_HEAD_ELEMENT_NAME);

		try {
			// A non-integer endpoint (ClassCastException) or a missing "h" subtree lands in the
			// catch, which sets code 1. getErrorCode has no case for 1, so no error text is added
			// later.
			head.setCode((IntegerEndpoint) headTree.getEndpoint(RESPONSE_CODE_ELEMENT_NAME));
		} catch (Exception e) {
			NSMeapLogger.e("服务器返回code不合法 导致解析异常：" + e.toString());
			head.setCode(IntegerEndpoint.get(1));
		}
		// Logs the raw endpoint before any cast, so a malformed value is still visible in the log.
		NSMeapLogger.d("过期时间===" + headTree.getEndpoint("expiredTime"));
		try {
			// Unlike code, a bad expiredTime gets no default and stays null.
			head.setExpiredTime((IntegerEndpoint) headTree.getEndpoint("expiredTime"));
		} catch (Exception e) {
			NSMeapLogger.e("服务器返回expiredTime不合法 导致解析异常：" + e.toString());
		}

		try {
			// Only a non-null, non-empty string updates state. Otherwise the SDK keeps its
			// previously stored session and the head's session stays null.
			String id = (String) headTree.getEndpointValue(RESPONSE_SESSON_ELEMENT_NAME);
			if ((id != null) && (!id.equals(""))) {
				NSMeapSdk.setSession(id);
				head.setSession(StringEndpoint.get(id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A missing callback (null) keeps the constructor's default of false; a wrong type is
			// also reset to false in the catch.
			BooleanEndpoint callback = (BooleanEndpoint) headTree.getEndpoint("callback");
			if (callback != null) {
				head.setCallback(callback);
			}
		} catch (Exception e) {
			NSMeapLogger.e("服务器返回callback不合法 导致解析异常：" + e.toString());
			head.setCallback(BooleanEndpoint.get(false));
		}

		try {
			// A missing value leaves callbackTime null; a wrong type falls back to 1.
			IntegerEndpoint callbackTime = (IntegerEndpoint) headTree.getEndpoint("callbackTime");
			if (callbackTime != null) {
				head.setCallbackTime(callbackTime);
			}
		} catch (Exception e) {
			NSMeapLogger.e("服务器返回callbackTime不合法 导致解析异常：" + e.toString());
			head.setCallbackTime(IntegerEndpoint.get(1));
		}

		try {
			// On a missing value or a wrong type the token stays null.
			StringEndpoint callbackToken = (StringEndpoint) headTree.getEndpoint("callbackToken");
			if (callbackToken != null) {
				head.setCallbackToken(callbackToken);
			}
		} catch (Exception e) {
			NSMeapLogger.e("服务器返回callbackToken不合法 导致解析异常：" + e.toString());
		}

		// ------------------------------------------------处理body

		ResponseBody body = NSMeapHttpResponse.getBodyObject(response);

		DataBean errorBean = tree.getDataBean(RESPONSE_BODY_ELEMENT_NAME).getDataBean(
				RESPONSE_ERROR_ELEMENT_NAME);
		if (errorBean != null) {

			// Once an "error" child exists, the first child element of "b" is taken as the error
			// bean, whichever name it has.
			errorBean = tree.getDataBean(RESPONSE_BODY_ELEMENT_NAME).getChildElementBeans()
					.get(0);

			// 获取错误码对应的说明文字
			String errorCode = NSMeapResponseCode.getErrorCode(head.getCode().getValue());

			// 错误码有对应说明时写入 message 与 case
			if (!TextUtils.isEmpty(NSMeapResponseCode.getErrorCode(head.getCode().getValue()))) {

				// Logs the localized text first, then the numeric code it came from.
				NSMeapLogger.i("error code :: " + errorCode);

				NSMeapLogger.i("error code :: " + head.getCode().getValue());

				// A message sent by the server is kept; only a missing one is filled with the
				// localized text. For example, code 102 fills it with the ERR_FORMAT_INCORRECT
				// text.
				if (errorBean.getEndpointValue("message") == null) {
					errorBean.replaceEndpoint("message", StringEndpoint.get(errorCode));
				}

				// "case" is overwritten whenever the code has text. Codes without text, such as 0
				// or 1, leave the error bean as received.
				errorBean.replaceEndpoint("case", StringEndpoint.get(errorCode));
			}

			body.setErrorBean(errorBean);

		} else {

			DataBean beanBody = tree.getDataBean(RESPONSE_BODY_ELEMENT_NAME);
			// Success path: the whole "b" subtree becomes the response bean, and errorBean stays
			// null, so getErrorCase and getErrorMessage return "".
			body.setResponseBean(beanBody);
		}

		// Each setter returns this, so both can be chained; their order does not matter.
		response.setBody(body).setHead(head);

		return response;
	}

	// 获取头
	public ResponseHead getHead() {
		return head;
	}

	// 获取体
	public ResponseBody getBody() {
		return body;
	}

	/** body 对象 */
	public NSMeapHttpResponse setBody(ResponseBody body) {
		this.body = body;
		return this;
	}

	/** head对象 */
	public NSMeapHttpResponse setHead(ResponseHead head) {
		this.head = head;
		return this;
	}

	// 请求体错误处理结果集合
	public static class ResponseBody implements java.io.Serializable {

		/**
		 * build sets exactly one of these two: errorBean on the error path, responseBean
		 * otherwise.
		 */
		private DataBean errorBean;
		private DataBean responseBean;
		final NSMeapHttpResponse response;

		public ResponseBody(NSMeapHttpResponse response) {
			this.response = response;
		}

		public DataBean getErrorBean() {
			return errorBean;
		}

		/** 输出错误对应信息 */
		public String getErrorCase() {
			// Returns "" when there is no error bean; otherwise it returns whatever the "case"
			// entry holds, cast to String.
			return (String) (errorBean == null ? "" : errorBean.getEndpointValue("case"));
		}

		/** 输出错误对应信息 */
		public String getErrorMessage() {
			// Holds either the server's own message or the localized text that build filled in.
			return (String) (errorBean == null ? "" : errorBean.getEndpointValue("message"));
		}

		public DataBean getResponseBean() {
			return responseBean;
		}

		public void setErrorBean(DataBean errorBean) {
			this.errorBean = errorBean;
		}

		public void setResponseBean(DataBean responseBean) {
			this.responseBean = responseBean;
		}
	}

	/** 请求头 */
	public static class ResponseHead implements java.io.Serializable {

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

		public ResponseHead(NSMeapHttpResponse response) {
			this.response = response;
			// callback defaults to false, so a response without a callback entry reads as false,
			// not null.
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

		/**
		 * Null when the response carried no non-empty sessionId.
		 */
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
}
