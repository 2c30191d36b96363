/*
 * Shows a list dialog labelled by each item's toString and reports the outcome to one listener. A
 * tapped item goes to onSelectOperator, while the cancel button or dismissing the dialog calls
 * onCancel. The same object serves as item, button and cancel listener.
 */
package com.brirevia.mbank.operator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * 弹出菜单：列出各项（显示其 toString），选中或取消时回调
 */
public class OperatorDialog<T> implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;
	private final List<T> operators;
	private final OperatorSelectListener<T> listener;

	public OperatorDialog(Activity activity, List<T> operators, OperatorSelectListener<T> listener) {
		this.activity = activity;
		this.operators = operators;
		this.listener = listener;
	}

	public void show() {
		String[] labels = new String[operators.size()];
		for (int i = 0; i < labels.length; i++) {
			// String.valueOf turns a null item into the label "null" instead of throwing.
			labels[i] = String.valueOf(operators.get(i));
		}
		new AlertDialog.Builder(activity).setItems(labels, this)
				.setNegativeButton("取消", this).setOnCancelListener(this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The negative button arrives with a negative which value
		// (DialogInterface.BUTTON_NEGATIVE), so it falls into the cancel branch.
		if (which >= 0 && which < operators.size()) {
			listener.onSelectOperator(operators.get(which));
		} else {
			listener.onCancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.onCancel();
	}
}
