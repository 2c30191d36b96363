/*
 * Holds one chat message as a plain mutable bean with its text, sender name, time and a flag for
 * whether the message is the user's own; that flag starts as true until setSelf changes it.
 */
package com.brirevia.mbank.activity.chat;

public final class ChatMessage {
	private boolean self = true;
	private String text;
	private String name;
	private String time;

	public final String getName() {
		return name;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setSelf(boolean self) {
		this.self = self;
	}

	public final String getText() {
		return text;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final boolean isSelf() {
		return self;
	}
}
