package com.alritro.meap.core.net.http;

import java.io.Serializable;

/** The signed-in user's token, sent in the request head. */
public class NSMeapUserToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String content;

	public NSMeapUserToken(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
