/*
 * Handler contract: receiveNotificationMessage takes a Context and the message and returns a
 * boolean, and getTag names the handler.
 */
package com.alritro.meap.core.notification.handler;

import android.content.Context;

import com.alritro.meap.core.notification.message.NSMeapNotificationMessage;

/**
 * 通知消息处理器，按getTag()与消息类型对应.
 */
public interface NSMeapNotificationMessageHandlerInterface {

    boolean receiveNotificationMessage(Context context, NSMeapNotificationMessage message);

    String getTag();
}
