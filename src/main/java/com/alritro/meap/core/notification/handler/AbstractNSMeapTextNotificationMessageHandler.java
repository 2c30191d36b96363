/*
 * Adapts a notification message for subclasses that want text. The value of the content bean's
 * "text" endpoint is converted with toString and passed to receiveMessage, and false is always
 * returned.
 */
package com.alritro.meap.core.notification.handler;

import android.content.Context;

import com.alritro.meap.core.notification.message.NSMeapNotificationMessage;

public abstract class AbstractNSMeapTextNotificationMessageHandler implements
		NSMeapNotificationMessageHandlerInterface {

	@Override
	public String getTag() {
		return "text";
	}

	@Override
	public boolean receiveNotificationMessage(Context context,
			NSMeapNotificationMessage message) {
		this.receiveMessage(context, message.getContent().getEndpointValue("text")
				.toString());
		return false;
	}

	public abstract boolean receiveMessage(Context context,
			String message);

}
