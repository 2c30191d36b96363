/*
 * Response holder for one message's detail: response code, response message and the content text,
 * readable only through getters.
 */
package com.brirevia.mbank.entity.station;

/**
 * 站内信详情
 */
public class StationMsgDetailVo {
	private String respCode;
	private String respMsg;
	private String content;

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getContent() {
		return content;
	}
}
