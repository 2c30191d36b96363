/*
 * Bean for one branch outlet: id, name, type, address, latitude, longitude, picture path and
 * distance. Coordinates and distance are Strings, so any map placement or ordering by distance
 * must parse them first. WebSiteListVo and WebSiteSearchListVo both hold lists of this type.
 */
package com.brirevia.mbank.entity;

/**
 * 网点信息
 * 
 */
public class WebSitListInfo {
	/**
	 * 网点id
	 */
	private String branchId;
	/**
	 * 网点名称
	 */
	private String branchName;
	/**
	 * 网点类型
	 */
	private String branchType;
	/**
	 * 地址
	 */
	private String branchAddr;
	/**
	 * 纬度
	 */
	private String branchLttd;
	/**
	 * 经度
	 */
	private String branchLgtd;
	/**
	 * 图片路径
	 */
	private String branchPic;
	
	/**
	 * 距离
	 */
	private String branchDstans;

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getBranchType() {
		return branchType;
	}

	public void setBranchType(String branchType) {
		this.branchType = branchType;
	}

	public String getBranchAddr() {
		return branchAddr;
	}

	public void setBranchAddr(String branchAddr) {
		this.branchAddr = branchAddr;
	}

	/**
	 * Latitude as text; take longitude from getBranchLgtd, since the two names differ only in Lttd
	 * and Lgtd.
	 */
	public String getBranchLttd() {
		return branchLttd;
	}

	public void setBranchLttd(String branchLttd) {
		this.branchLttd = branchLttd;
	}

	public String getBranchLgtd() {
		return branchLgtd;
	}

	public void setBranchLgtd(String branchLgtd) {
		this.branchLgtd = branchLgtd;
	}

	public String getBranchPic() {
		return branchPic;
	}

	public void setBranchPic(String branchPic) {
		this.branchPic = branchPic;
	}

	/**
	 * Distance text as delivered; no unit is attached or computed here.
	 */
	public String getBranchDstans() {
		return branchDstans;
	}

	public void setBranchDstans(String branchDstans) {
		this.branchDstans = branchDstans;
	}


}
