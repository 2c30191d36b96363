/*
 * Model of one grid-menu entry: type, page path, function code, server icon path with a local
 * resource fallback, title and an animation flag, all read through getters.
 */
package com.brirevia.mbank.utils.adapter.model;

/**
 * 宫格菜单项：type "1" 为模块（打开 path 页面），"0" 为功能（按 code 处理）
 */
public class ListItem {
	private String type;
	private String path;
	private String code;
	private String iconPath;
	private int iconResId;
	private String title;
	private boolean animated;

	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public String getCode() {
		return code;
	}

	/** 服务端图标路径，可为 null（此时用 iconResId） */
	public String getIconPath() {
		return iconPath;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAnimated() {
		return animated;
	}
}
