/*
 * Data for one emoji cell: the drawable id the grid shows, the code text inserted into input, and
 * a label.
 */
package com.brirevia.mbank.activity.chat;

public final class EmojiItem {

	private int iconRes;
	private String code;
	private String label;

	public final int getIconRes() {
		return iconRes;
	}

	public final void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getCode() {
		return code;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

}
