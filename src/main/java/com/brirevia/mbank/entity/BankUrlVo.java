/*
 * Bean for one URL entry listed by BankUrlListVo, holding ID, URL, LINK, TARGET and TYPE as
 * Strings that are stored and returned unchanged. The field names are upper case, and each getter
 * and setter uses the same upper-case suffix.
 */
package com.brirevia.mbank.entity;

import com.brinevik.entity.BaseVo;

/**
 * 银行信息urlVo
 * 
 */
public class BankUrlVo extends BaseVo{
	
	private String ID;
	private String URL;
	private String LINK;
	private String TARGET;
	private String TYPE;
	public String getID() {
		return ID;
	}
	public String getURL() {
		return URL;
	}
	public String getLINK() {
		return LINK;
	}
	public String getTARGET() {
		return TARGET;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public void setLINK(String lINK) {
		LINK = lINK;
	}
	public void setTARGET(String tARGET) {
		TARGET = tARGET;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

}
