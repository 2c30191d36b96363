/*
 * Collects the messages produced by one validation run and summarises them: the whole set is valid
 * only if every message is valid, and a null or empty list counts as valid.
 */
package com.alritro.meap.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @File: NSMeapValidationMessageWrapper.java
 */

public class NSMeapValidationMessageWrapper {
	/**
	 * 表示有效性校验消息列表
	 */
	private List<NSMeapValidationMessage> msgList;

	/**
	 * 获取不符合条件的所有提示语<br/>
	 * 如果非法返回所有不合法的校验语
	 * 
	 * @return
	 */
	public List<String> getInvalidMessages() {
		// Stays null when everything is valid, so callers must check for null before iterating;
		// otherwise it holds the text of each failed message in list order.
		List<String> list = null;
		if (!isValid()) {
			if (msgList != null && !msgList.isEmpty()) {
				list = new ArrayList<String>();
				for (NSMeapValidationMessage msg : msgList) {
					if (!msg.isValid()) {
						list.add(msg.getMessage());
					}
				}
			}
		}
		return list;
	}

	public List<NSMeapValidationMessage> getMsgList() {
		return msgList;
	}

	/**
	 * 判断每一个NSMeapValidationMessage对象的isValid是否为true<br/>
	 * 如果存在一个false返回false；
	 * 
	 * @return
	 */
	public boolean isValid() {
		if (msgList != null && !msgList.isEmpty()) {
			for (NSMeapValidationMessage m : msgList) {
				if (!m.isValid()) {
					return false;
				}
			}
		}
		return true;
	}

	public void setMsgList(List<NSMeapValidationMessage> msgList) {
		this.msgList = msgList;
	}

}
