/*
 * Wraps a title-bar layout: it finds the title, back and right views and a two-button radio group
 * by id, then exposes setters for their text, visibility and click handlers. The constructor
 * installs a default back button that finishes the host Activity.
 */
package com.brirevia.mbank.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirevia.mbank.R;

public final class TitleBar {
	/**
	 * Package-private so BackClickListener can reach the host to call finish().
	 */
	Context context;
	private View rootView;
	private TextView titleView;
	public Button backButton;
	private TextView rightView;

	private RadioGroup radioGroup;
	private RadioButton radioFirst;
	private RadioButton radioSecond;

	public TitleBar(Context context, View view) {
		this.context = context;
		this.rootView = view;
		// The view must contain all six ids; a missing btnBack throws NullPointerException in the
		// constructor, and a missing other view fails when its setter runs.
		this.titleView = (TextView) this.rootView.findViewById(R.id.txtTitle);
		this.backButton = (Button) this.rootView.findViewById(R.id.btnBack);
		this.rightView = (TextView) this.rootView.findViewById(R.id.txtRight);

		this.radioGroup = (RadioGroup) this.rootView
				.findViewById(R.id.radioGroup);
		this.radioFirst = (RadioButton) this.rootView
				.findViewById(R.id.radioFirst);
		this.radioSecond = (RadioButton) this.rootView
				.findViewById(R.id.radioSecond);

		// Callers can replace this default by calling setBackButton again.
		this.setBackButton("返回", true, new BackClickListener(this));
	}

	private static void bindTextView(TextView textView, String text,
			boolean visible, View.OnClickListener clickListener) {
		// Hiding only sets GONE; the text and listener stay attached until the next visible call
		// replaces them.
		if (!visible) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(clickListener);
		}
	}

	public final void setRadioOptions(View.OnClickListener onClick1,
			View.OnClickListener onClick2, boolean doPersonSelected) {
		radioFirst.setOnClickListener(onClick1);
		radioSecond.setOnClickListener(onClick2);
		// check() does not run click listeners, so onClick1 and onClick2 fire only on a user tap.
		if (doPersonSelected) {
			radioGroup.check(R.id.radioFirst);
		} else {
			radioGroup.check(R.id.radioSecond);
		}
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	public final void setRadioLabels(String label1, String label2, boolean visible) {
		RadioButton radio1 = radioFirst;
		RadioButton radio2 = radioSecond;
		if (!visible) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
			radio1.setText(label1);
			radio2.setText(label2);
		}
	}

	public final void setBackButton(String txt, boolean visible,
			View.OnClickListener onClick) {
		bindTextView(this.backButton, txt, visible, onClick);
	}

	public final void setRightButton(String txt, boolean visible,
			View.OnClickListener onClick) {
		bindTextView(this.rightView, txt, visible, onClick);
	}
}
