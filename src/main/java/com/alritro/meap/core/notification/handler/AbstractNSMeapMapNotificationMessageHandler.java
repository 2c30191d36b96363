/*
 * Adapts a notification message for subclasses that want a plain map. Every endpoint key of the
 * content bean is copied with its value into a new HashMap, the map goes to receiveMessage, and
 * false is returned regardless of the subclass result.
 */
package com.alritro.meap.core.notification.handler;

import android.content.Context;

import com.alritro.meap.core.notification.message.NSMeapNotificationMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractNSMeapMapNotificationMessageHandler implements
		NSMeapNotificationMessageHandlerInterface {

	@Override
	public String getTag() {
		return "map";
	}

	@Override
	public boolean receiveNotificationMessage(Context context,
			NSMeapNotificationMessage message) {
		Iterator<String> keys = message.getContent().getEndpointKeys()
				.iterator();
		// A new map is built for each message, so adding or removing entries in it does not change
		// the bean's endpoints.
		Map<String, Object> map = new HashMap<String, Object>();
		while (keys.hasNext()) {
			String key = keys.next();
			Object object = message.getContent().getEndpointValue(key);
			map.put(key, object);
		}
		this.receiveMessage(context, map);
		return false;
	}

	public abstract boolean receiveMessage(Context context,
			Map<String, Object> map);

}
