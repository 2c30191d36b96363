/*
 * Bean for one bound card of the user: account number, holder name, type, bound bank name, opening
 * bank name and id, and an own-bank flag. The type and the own-bank flag are Strings whose codes
 * the field comments give as 1 debit and 2 credit, and 1 own bank and 0 other bank, so callers
 * compare text.
 */
package com.brirevia.mbank.entity;

/**
 * 我的绑卡信息
 * 
 */
public class UseBankListInfo {
	/**
	 * 账户号
	 */
	private String acctNo;
	/**
	 * 户名
	 */
	private String acctOtherName;
	/**
	 * 账户类型 1.借记卡 2.信用卡
	 */
	private String acctType;
	/**
	 * 绑定行名
	 */
	private String bankFlag;
	/**
	 * 开户行名
	 */
	private String bindOrgName;
	/**
	 * 开户行号
	 */
	private String openBranchId;
	/**
	 * 是否本行卡 1.本行卡 0.他行卡
	 */
	private String selfFlag;

	public String getAcctNo() {
		return acctNo;
	}

	public void setAcctNo(String acctNo) {
		this.acctNo = acctNo;
	}

	public String getAcctOtherName() {
		return acctOtherName;
	}

	public void setAcctOtherName(String acctOtherName) {
		this.acctOtherName = acctOtherName;
	}

	
	/**
	 * Returns the raw code, for example "2" for a credit card per the field comment; no mapping to
	 * a type happens here.
	 */
	public String getAcctType() {
		return acctType;
	}

	public void setAcctType(String acctType) {
		this.acctType = acctType;
	}

	public String getBankFlag() {
		return bankFlag;
	}

	public void setBankFlag(String bankFlag) {
		this.bankFlag = bankFlag;
	}

	

	public String getBindOrgName() {
		return bindOrgName;
	}

	public void setBindOrgName(String bindOrgName) {
		this.bindOrgName = bindOrgName;
	}

	public String getOpenBranchId() {
		return openBranchId;
	}

	public void setOpenBranchId(String openBranchId) {
		this.openBranchId = openBranchId;
	}

	/**
	 * Returns "1" or "0" as text per the field comment; nothing here checks for other values.
	 */
	public String getSelfFlag() {
		return selfFlag;
	}

	public void setSelfFlag(String selfFlag) {
		this.selfFlag = selfFlag;
	}


}
