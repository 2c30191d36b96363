/*
 * Logged-in user state: isLogin, remainTimes, user id and name, lastSuccLogin, sleepUserFlag,
 * picture URL, nickname, mobile, email, userFlag, userCertLevel, pwdChangeFlag and the response
 * code and message. Each field has exactly one getter and one setter; the booleans start false,
 * mobile starts empty and the other strings start null.
 */
package com.brirevia.mbank.entity.user;

import com.brinevik.entity.BaseVo;

public class UserInfoVo extends BaseVo{

	private static final long serialVersionUID = 8752553931471664326L;
	   
	private boolean isLogin;
	private String remainTimes;

	private String userId;
	private String userName;
	private String lastSuccLogin;
	
	/**
	 * Declared above its field; Java resolves fields regardless of declaration order, so this
	 * reads sleepUserFlag as usual.
	 */
	public boolean isSleepUserFlag() {
		return sleepUserFlag;
	}

	private boolean sleepUserFlag;
	private String picUrl;
	private String nickName;
	/**
	 * Defaults to "" so getMobile returns an empty string, not null, on a new object;
	 * setMobile(null) still stores null.
	 */
	private String mobile = "";
	private String email;
	private String userFlag;
	private String userCertLevel;
	/**
	 * pwdChangeFlag and userFlag are strings, not booleans, so checks on them compare text.
	 */
	private String pwdChangeFlag;
	
	private String respCode;
	private String respMsg;

	/**
	 * Under JavaBeans naming, isLogin() with setLogin() expose a property called login, not
	 * isLogin.
	 */
	public boolean isLogin() {
		return isLogin;
	}

	public String getEmail() {
		return email;
	}

	public String getLastSuccLogin() {
		return lastSuccLogin;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPwdChangeFlag() {
		return pwdChangeFlag;
	}

	public String getRemainTimes() {
		return remainTimes;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getUserCertLevel() {
		return userCertLevel;
	}

	public String getUserFlag() {
		return userFlag;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLastSuccLogin(String lastSuccLogin) {
		this.lastSuccLogin = lastSuccLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPwdChangeFlag(String pwdChangeFlag) {
		this.pwdChangeFlag = pwdChangeFlag;
	}

	public void setRemainTimes(String remainTimes) {
		this.remainTimes = remainTimes;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public void setSleepUserFlag(boolean sleepUserFlag) {
		this.sleepUserFlag = sleepUserFlag;
	}

	public void setUserCertLevel(String userCertLevel) {
		this.userCertLevel = userCertLevel;
	}

	public void setUserFlag(String userFlag) {
		this.userFlag = userFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
