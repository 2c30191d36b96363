/*
 * Bean describing one app module: id, name, path, picture, and two text flags for login
 * requirement and home-page listing. Per their comments those flags hold N or Y as Strings, so
 * callers compare text. isShow is a separate plain boolean used to sort out which modules appear
 * in the home-page list, and it starts as false.
 */
package com.brirevia.mbank.entity;

import com.brinevik.entity.BaseVo;

/**
 * 模块信息
 * 
 */
public class MenuInfo extends BaseVo {

	private static final long serialVersionUID = 1L;

	/**
	 * 模块ID
	 */
	private String moduleID;
	/**
	 * 模块名称
	 */
	private String moduleName;

	/**
	 * 是否需要登录才能访问：N，Y
	 */
	private String isLogin;

	/**
	 * 模块路径
	 */
	private String funcPath;

	/**
	 * 是否显示到首页：N，Y
	 */
	private String isMenu;

	/**
	 * 图片路径
	 */
	private String picPath;

	/**
	 * 是否显示，此属性供区分首页模块列表显示
	 */
	private boolean isShow;

	/**
	 * Under bean naming, isShow and setShow make this boolean the property show, not isShow.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getIsLogin() {
		return isLogin;
	}

	/**
	 * Stored as given; per the field comment the expected values are N or Y, and nothing here
	 * rejects other text.
	 */
	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public String getFuncPath() {
		return funcPath;
	}

	public void setFuncPath(String funcPath) {
		this.funcPath = funcPath;
	}

	public String getIsMenu() {
		return isMenu;
	}

	public void setIsMenu(String isMenu) {
		this.isMenu = isMenu;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

}
