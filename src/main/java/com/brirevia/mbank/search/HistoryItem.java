/*
 * Holds one search history keyword; setKeyword returns the item, so it can be created and filled
 * in one expression.
 */
package com.brirevia.mbank.search;

/**
 * 搜索记录的实体
 * 
 */
public final class HistoryItem {
	private String picurl = "";

	private String keyword = "";

	// 设置关键字
	public HistoryItem setKeyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	// 获取关键字
	public String getKeyword() {
		return this.keyword;
	}

}
