/*
 * Bean for one entry of NewFunctionVo's list, describing a function by key, name, group, path and
 * picture, together with version details: versionPath, currentVersion, fileSize and forceUp. Every
 * field is a String, so comparing versions, reading the size as a number and testing the forceUp
 * flag are all left to callers. Getters and setters only read and assign, and unset fields stay
 * null.
 */
package com.brirevia.mbank.entity;

import com.brinevik.entity.BaseVo;

/**
 * 新功能信息vo
 * 
 */
public class NewFunctionInfo extends BaseVo {

	private static final long serialVersionUID = 1L;

	
	private String funcKey;
	private String funcName;
	private String funcGroup;
	private String funcPath;
	private String versionPath;
	
	/**
	 * Held as text, not a number; parse it before any arithmetic or size display.
	 */
	private String fileSize;
	private String currentVersion;
	/**
	 * A text flag, not a boolean; callers decide which string values count as set.
	 */
	private String forceUp;
	
	private String picPath;

	public String getFuncKey() {
		return funcKey;
	}

	public String getFuncName() {
		return funcName;
	}

	public String getFuncGroup() {
		return funcGroup;
	}

	public String getFuncPath() {
		return funcPath;
	}

	public String getVersionPath() {
		return versionPath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getForceUp() {
		return forceUp;
	}

	public void setFuncKey(String funcKey) {
		this.funcKey = funcKey;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public void setFuncGroup(String funcGroup) {
		this.funcGroup = funcGroup;
	}

	public void setFuncPath(String funcPath) {
		this.funcPath = funcPath;
	}

	public void setVersionPath(String versionPath) {
		this.versionPath = versionPath;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public void setForceUp(String forceUp) {
		this.forceUp = forceUp;
	}

	/**
	 * This setter comes before its getter, unlike the other fields; both are plain assignments and
	 * reads.
	 */
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicPath() {
		return picPath;
	}

}
