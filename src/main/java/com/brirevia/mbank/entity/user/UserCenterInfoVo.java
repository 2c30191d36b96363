/*
 * User-centre profile plus a response code, message and servcSeqNo: name, mobile, presvInfo,
 * picture URL, nickname, certification and value levels, and signature. Every field is a string
 * with one getter and one setter and no default, so each reads null until its setter runs.
 */
package com.brirevia.mbank.entity.user;

import com.brinevik.entity.BaseVo;

public class UserCenterInfoVo extends BaseVo {

	private static final long serialVersionUID = 8752553931471664326L;

	private String userName;
	private String mobile;
	private String presvInfo;
	private String userPicUrl;
	private String userNickName;
	/**
	 * Levels are kept as text; compare them as strings or parse them first, since nothing here
	 * converts them.
	 */
	private String userCertLevel;
	private String userValueLevel;
	private String userSign;
	/**
	 * respCode and respMsg travel on the same object as the profile, so one instance carries both
	 * the outcome and the data.
	 */
	private String respCode;
	private String respMsg;
	private String servcSeqNo;
	
	
	public String getMobile() {
		return mobile;
	}
	public String getPresvInfo() {
		return presvInfo;
	}
	public String getRespCode() {
		return respCode;
	}
	public String getRespMsg() {
		return respMsg;
	}
	public String getServcSeqNo() {
		return servcSeqNo;
	}
	public String getUserCertLevel() {
		return userCertLevel;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public String getUserPicUrl() {
		return userPicUrl;
	}
	public String getUserSign() {
		return userSign;
	}
	public String getUserValueLevel() {
		return userValueLevel;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPresvInfo(String presvInfo) {
		this.presvInfo = presvInfo;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	public void setServcSeqNo(String servcSeqNo) {
		this.servcSeqNo = servcSeqNo;
	}
	public void setUserCertLevel(String userCertLevel) {
		this.userCertLevel = userCertLevel;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}
	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}
	public void setUserValueLevel(String userValueLevel) {
		this.userValueLevel = userValueLevel;
	}
	
	
}
