/*
 * Response holder for the message list: response code and message plus a list of nested entries,
 * each with id, title, creation time and read flag as strings.
 */
package com.brirevia.mbank.entity.station;

import java.util.List;

/**
 * 站内信列表
 */
public class StationMsgListVo {
	private String respCode;
	private String respMsg;
	private List<StationMsgList> msglist;

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this object.
	 */
	public List<StationMsgList> getMsglist() {
		return msglist;
	}

	/**
	 * 一条站内信，isRead 为 "0" 表示未读
	 */
	public static class StationMsgList {
		private String msgId;
		private String title;
		private String createTime;
		private String isRead;

		public String getMsgId() {
			return msgId;
		}

		public String getTitle() {
			return title;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getIsRead() {
			return isRead;
		}
	}
}
