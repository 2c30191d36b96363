/*
 * Popup-menu callback: one method receives the chosen item, the other is called when nothing is
 * chosen.
 */
package com.brirevia.mbank.operator;

/**
 * 弹出菜单的选择回调
 */
public interface OperatorSelectListener<T> {
	void onCancel();

	void onSelectOperator(T operator);
}
