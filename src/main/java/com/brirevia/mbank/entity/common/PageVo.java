/*
 * Paging state for a list result: page number, total count and total pages, all kept as strings
 * with no parsing, so callers must convert them before doing arithmetic; each is null until set.
 */
package com.brirevia.mbank.entity.common;

import com.brinevik.entity.BaseVo;

public class PageVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	
	private String pageNo;
	
	private String totalCount;
	
	private String totalPageCount;
	
	public String getPageNo() {
		return pageNo;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public String getTotalPageCount() {
		return totalPageCount;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public void setTotalPageCount(String totalPageCount) {
		this.totalPageCount = totalPageCount;
	}
	
}
