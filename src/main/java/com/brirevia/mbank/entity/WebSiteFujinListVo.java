/*
 * Response wrapper for nearby outlets, per its comment: a message and a list of
 * WebSiteFujinListInfo entries.
 */
package com.brirevia.mbank.entity;

import java.util.List;

/**
 * 附近网点信息列表
 */
public class WebSiteFujinListVo {
	
	private String respMsg;
	
	private List<WebSiteFujinListInfo> list;
	
	public String getRespMsg() {
		return respMsg;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	/**
	 * Returns the same list reference that was set, so edits to it show through this object.
	 */
	public List<WebSiteFujinListInfo> getList() {
		return list;
	}
	public void setList(List<WebSiteFujinListInfo> list) {
		this.list = list;
	}
	
	
}
