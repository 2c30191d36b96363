/*
 * Response wrapper for the bound-card query: a message, a code and the userAcctList of
 * UseBankListInfo entries.
 */
package com.brirevia.mbank.entity;

import java.util.List;

/**
 * 我的绑卡信息
 * 
 */
public class UseBankListVo {
	
	private String respMsg;
    private String respCode;
    /**
     * Stays null until set; no empty list is created here.
     */
    private List<UseBankListInfo> userAcctList;
	public String getRespMsg() {
		return respMsg;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public List<UseBankListInfo> getUserAcctList() {
		return userAcctList;
	}
	public void setUserAcctList(List<UseBankListInfo> userAcctList) {
		this.userAcctList = userAcctList;
	}

}
