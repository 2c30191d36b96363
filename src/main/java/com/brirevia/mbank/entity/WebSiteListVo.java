/*
 * Paged response for branch outlets: the resultList of WebSitListInfo entries plus the paging
 * values currentPage, offset, pageSize, totalPage and totalRecord, and a response code and
 * message. All paging values are Strings, so a caller deciding whether more pages remain must
 * parse them to numbers first.
 */
package com.brirevia.mbank.entity;

import java.util.List;

/**
 * 网点信息列表
 * 
 */
public class WebSiteListVo {

	private String currentPage;

	/**
	 * Stored apart from currentPage and pageSize; nothing here keeps the three consistent.
	 */
	private String offset;

	private String pageSize;

	private String respCode;

	private String respMsg;

	/**
	 * Unlike WebSiteSearchListVo, which calls its list list, this response uses resultList, so
	 * each needs its own accessor.
	 */
	private List<WebSitListInfo> resultList;

	private String totalPage;

	private String totalRecord;

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public List<WebSitListInfo> getResultList() {
		return resultList;
	}

	public void setResultList(List<WebSitListInfo> resultList) {
		this.resultList = resultList;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public String getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

}
