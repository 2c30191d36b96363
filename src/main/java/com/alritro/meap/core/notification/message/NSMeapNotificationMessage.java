/*
 * Turns a server reply in JSON or XML into notification messages. Each builder gets a parser
 * extension by format name and parses the text into a DataBean. For each entry in its "message"
 * list, the builder takes the "type" endpoint as the message type and the entry's first child bean
 * as the content. A failure inside any entry is logged and rethrown as a generic Exception, which
 * ends the whole parse. Only the JSON builder allows a null list and skips entries that have no
 * children.
 */
package com.alritro.meap.core.notification.message;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.IDataBeanParser;
import com.alritro.meap.core.spi.ExtensionLoader;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.ArrayList;
import java.util.List;

public class NSMeapNotificationMessage {

	private final static String MESSAGE_TYPE = "type";
	private final static String MESSAGE_MESSAGE = "message";
	public final static String MESSAGE_MULTI = "multi";

	protected DataBean content;
	private String type;

	public static List<NSMeapNotificationMessage> biudMessageJson(
			String text, Context context) throws Exception {
		IDataBeanParser parser = ExtensionLoader.getExtensionLoader(
				IDataBeanParser.class).getExtension(
				"json", context);
		DataBean dataBean = parser.parse(text);
		List<DataBean> list = dataBean.getListDataBean(MESSAGE_MESSAGE);

		List<NSMeapNotificationMessage> message = new ArrayList<NSMeapNotificationMessage>();

		// A reply with no "message" list yields an empty result rather than an error.
		if (null != list) {
			NSMeapLogger.d("解析服务器返回消息得到消息数目："+list.size());
			for (DataBean messagedata : list) {
				NSMeapNotificationMessage meapNotificationMessage = new NSMeapNotificationMessage();
				NSMeapLogger.d("通知消息实体："+messagedata.toJson());
				try {
					meapNotificationMessage.setType((String) messagedata
							.getEndpoint(MESSAGE_TYPE).getValue());
					//批量消息有多个child时只取第一个child
					if (!messagedata.getChildElementBeans().isEmpty()) {
						meapNotificationMessage.setContent(messagedata
								.getChildElementBeans().get(0));	
						// Entries with no child are dropped, so the result can hold fewer messages
						// than the count logged above.
						message.add(meapNotificationMessage);
					}
					

				} catch (Exception e) {
					NSMeapLogger.e(e.toString());
					throw new Exception("解析错误");
				}

			}
		}
		return message;
	}

	public static List<NSMeapNotificationMessage> biudMessageXml(
			String text, Context context) throws Exception {

		IDataBeanParser parser = ExtensionLoader.getExtensionLoader(
				IDataBeanParser.class).getExtension(
				"xml", context);

		DataBean dataBean = parser.parse(text);
		// 获取消息实体
		List<DataBean> list = dataBean.getListDataBean(MESSAGE_MESSAGE);

		List<NSMeapNotificationMessage> message = new ArrayList<NSMeapNotificationMessage>();

		for (DataBean messageBean : list) {

			NSMeapNotificationMessage meapNotificationMessage = new NSMeapNotificationMessage();
			NSMeapLogger.d("通知消息实体："+messageBean.toJson());
			try {
				meapNotificationMessage.setType((String) messageBean
						.getEndpoint(MESSAGE_TYPE).getValue());
				// Here an entry with no children makes get(0) throw, and the catch turns this into
				// the generic parse error for the whole reply.
				meapNotificationMessage.setContent(messageBean
						.getChildElementBeans().get(0));
				

			} catch (Exception e) {
				NSMeapLogger.e(e.toString());
				throw new Exception("解析错误");
	
			}
			message.add(meapNotificationMessage);
		}

		return message;
	}

	public DataBean getContent() {
		return content;
	}

	/**
	 * Protected, so outside callers can read content but only this package and subclasses can set
	 * it.
	 */
	protected void setContent(DataBean content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
