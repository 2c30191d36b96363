/*
 * Read-only holder for one city's id and name, with getters and no setters.
 */
package com.brirevia.mbank.entity;

/**
 * 网点城市（省下的市）
 */
public class WebSiteCityListInfo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
