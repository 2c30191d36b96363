/*
 * Holds one push message as a Serializable value: a timestamp, an ID, a callback flag, a type, a
 * content and a description. The static get factories wrap the constructors. get(DataBean) takes
 * the type from endpoint "t" and the content from "s", stamps the current time, leaves the ID and
 * description null and sets callback to false. Every setter returns this, so calls can be chained.
 */
package com.alritro.meap.core.net.push;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.Serializable;

public 	class PNMessage implements Serializable{
	/**
	 * Fixed so that serialised instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 业务的时间戳，也就是推送消息下来的的系统时间
	private long timeStamp;
	// 消息的ID标识
	private String messID;
	// 消息回传状态的标识，true为回传
	private boolean isCallBack;
	// 消息类型的标识,json key=“t”
	private String type;
	// 消息自描述标识
	private String describe;
	// 消息体内容
	private String content;

	public PNMessage() {
	}

	/**
	 * The content comes before the description in the parameter order, the reverse of the field
	 * order.
	 */
	public PNMessage(long timeStamp, String messID, boolean isCallBack,
			String type, String content, String describe) {
		this.timeStamp = timeStamp;
		this.messID = messID;
		this.isCallBack = isCallBack;
		this.type = type;
		this.content = content;
		this.describe = describe;
	}
	public static PNMessage get(){ return new PNMessage(); }
	public static PNMessage get(long timeStamp,String messID,boolean isCallBack,String type,String content, String describe){
		return new PNMessage(timeStamp,messID,isCallBack, type, content, describe);
	}
	/**
	 * Logs the bean as JSON, then casts the "t" and "s" endpoint values to String.
	 */
	public static PNMessage get(DataBean messBean){
		NSMeapLogger.d("NSMEAP", "messBean" +messBean.toJson());
		return new PNMessage(System.currentTimeMillis(),null,false,
				(String)messBean.getEndpointValue("t"),
				(String)messBean.getEndpointValue("s"), null);
	}
	public String getContent() {
		return content;
	}

	public String getDescribe() {
		return describe;
	}

	public String getMessID() {
		return messID;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getType() {
		return type;
	}

	public boolean isCallBack() {
		return isCallBack;
	}

	/**
	 * Returns this so that setters can be chained, for example get().setType(t).setContent(c).
	 */
	public PNMessage setCallBack(boolean isCallBack) {
		this.isCallBack = isCallBack;
		return this;
	}

	public PNMessage setContent(String content) {
		this.content = content;
		return this;
	}

	public PNMessage setDescribe(String describe) {
		this.describe = describe;
		return this;
	}

	public PNMessage setMessID(String messID) {
		this.messID = messID;
		return this;
	}

	public PNMessage setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
		return this;
	}

	public PNMessage setType(String type) {
		this.type = type;
		return this;
	}
}
