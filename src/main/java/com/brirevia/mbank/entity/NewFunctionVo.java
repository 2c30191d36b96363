/*
 * Wrapper holding the list of NewFunctionInfo entries; the list stays null until
 * setNewFunctionList is called, so readers need a null check.
 */
package com.brirevia.mbank.entity;

import com.brinevik.entity.BaseVo;

import java.util.List;

/**
 * 新功能列表vo
 * 
 */
public class NewFunctionVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private List<NewFunctionInfo> newFunctionList;

	public List<NewFunctionInfo> getNewFunctionList() {
		return newFunctionList;
	}

	public void setNewFunctionList(List<NewFunctionInfo> newFunctionList) {
		this.newFunctionList = newFunctionList;
	}

}
