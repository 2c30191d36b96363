/*
 * Immutable pair of a display name and a code; toString returns the name, so list dialogs show it
 * as the label.
 */
package com.brirevia.mbank.operator;

/**
 * 弹出菜单的一项：显示名称与选中时执行的代码
 */
public class Operator {
	private final String name;
	private final String code;

	public Operator(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/** 菜单中显示的名称 */
	@Override
	public String toString() {
		return name;
	}
}
