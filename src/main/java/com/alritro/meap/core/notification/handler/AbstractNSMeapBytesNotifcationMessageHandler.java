/*
 * Adapts a notification message for subclasses that handle a file payload. The endpoint stored
 * under "bytes" in the content bean is cast to FileEndpoint, its FileItem goes to receiveMessage,
 * and false is always returned.
 */
package com.alritro.meap.core.notification.handler;

import android.content.Context;

import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint.FileItem;
import com.alritro.meap.core.notification.message.NSMeapNotificationMessage;

public abstract class AbstractNSMeapBytesNotifcationMessageHandler implements
		NSMeapNotificationMessageHandlerInterface {

	@Override
	public String getTag() {
		return "bytes";
	}

	@Override
	public boolean receiveNotificationMessage(Context context,
			NSMeapNotificationMessage message) {
		// The cast needs the endpoint under this key to be a FileEndpoint; any other endpoint
		// class makes it throw ClassCastException.
		FileEndpoint endpoint = (FileEndpoint) message.getContent()
				.getEndpoint("bytes");
		this.receiveMessage(context, endpoint.getValue());
		return false;
	}

	public abstract boolean receiveMessage(Context context,
			FileItem bytes);

}
