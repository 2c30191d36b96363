/*
 * Response holder for a user-existence lookup: response code and message, a user flag, and the
 * user id and mobile number, all strings with getters only.
 */
package com.brirevia.mbank.entity.user;

/**
 * 用户是否存在的查询结果
 */
public class UserExitVo {
	private String respCode;
	private String respMsg;
	private String userFlag;
	private String userId;
	private String mobile;

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getUserFlag() {
		return userFlag;
	}

	public String getUserId() {
		return userId;
	}

	public String getMobile() {
		return mobile;
	}
}
