/*
 * Response wrapper holding a message, a code and a list of BankUrlVo entries exposed through
 * getMobilePortalAD and setMobilePortalAD.
 */
package com.brirevia.mbank.entity;

import com.brinevik.entity.BaseVo;

import java.util.List;

/**
 * 银行信息vo
 * 
 */
public class BankUrlListVo extends BaseVo{

	private static final long serialVersionUID = 1L;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getRespMsg() {
		return respMsg;
	}
	public String getRespCode() {
		return respCode;
	}
	public List<BankUrlVo> getMobilePortalAD() {
		return MobilePortalAD;
	}
	private String respMsg;
	private String respCode;
	/**
	 * The field starts with a capital letter, but bean-style naming takes the property from the
	 * accessors, giving mobilePortalAD.
	 */
	private List<BankUrlVo> MobilePortalAD;
	
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public void setMobilePortalAD(List<BankUrlVo> mobilePortalAD) {
		MobilePortalAD = mobilePortalAD;
	}
	
	
	
	
}
