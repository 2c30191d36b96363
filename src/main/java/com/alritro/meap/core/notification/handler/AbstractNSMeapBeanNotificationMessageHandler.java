/*
 * Adapts a notification message for subclasses that want data beans. The content's child beans go
 * to receiveMessage; a content bean with no children is wrapped alone in a one-item list. The
 * method returns false whatever receiveMessage returns.
 */
package com.alritro.meap.core.notification.handler;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.notification.message.NSMeapNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNSMeapBeanNotificationMessageHandler implements
		NSMeapNotificationMessageHandlerInterface {

	@Override
	public boolean receiveNotificationMessage(Context context,
			NSMeapNotificationMessage message) {
		List<DataBean> list;
		// A child count of zero means the content is a leaf, so it becomes the single list item
		// instead of an empty list.
		if (message.getContent().getChildElementBeans().size() <= 0) {
			list = new ArrayList<DataBean>();
			list.add(message.getContent());
		} else {
			list = message.getContent().getChildElementBeans();
		}
		this.receiveMessage(context, list);
		return false;
	}

	public abstract boolean receiveMessage(Context context,
			List<DataBean> dataBean);

	@Override
	public String getTag() {
		return "bean";
	}
}
