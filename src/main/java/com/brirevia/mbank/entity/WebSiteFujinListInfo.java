/*
 * Read-only holder for one district's id and name, with getters and no setters.
 */
package com.brirevia.mbank.entity;

/**
 * 附近区域（市下的区县）
 */
public class WebSiteFujinListInfo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
