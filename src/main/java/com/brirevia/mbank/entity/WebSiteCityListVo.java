/*
 * Response wrapper pairing a message string with a list of WebSiteCityListInfo entries, both null
 * until set.
 */
package com.brirevia.mbank.entity;

import java.util.List;

/**
 * 网点城市信息列表
 * 
 */
public class WebSiteCityListVo {
	
	private String respMsg;
	private List<WebSiteCityListInfo> list;
	
	
	public String getRespMsg() {
		return respMsg;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes show through this object.
	 */
	public List<WebSiteCityListInfo> getList() {
		return list;
	}
	public void setList(List<WebSiteCityListInfo> list) {
		this.list = list;
	}
	
}
