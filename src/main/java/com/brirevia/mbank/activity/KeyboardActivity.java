/*
 * Shows three text inputs, each bound to its own PasswordKeyboard with different constructor
 * arguments, plus cancel and confirm buttons whose click listeners receive this activity.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.view.keyboard.PasswordKeyboard;

public class KeyboardActivity extends YTBaseActivity {

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_keyboard;
	}

	@Override
	protected final void initViews() {
		firstInput = (EditText) findViewById(R.id.edit_keyboard1);
		secondInput = (EditText) findViewById(R.id.edit_keyboard2);
		thirdInput = (EditText) findViewById(R.id.edit_keyboard3);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		hintView = (TextView) findViewById(R.id.txt_keyboard);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected final void initListeners() {
		// The keyboards are created in initListeners rather than initViews, because they need the
		// input fields that initViews has already found.
		numberKeyboard = new PasswordKeyboard(this, firstInput, true,
				1, "0");
		codeKeyboard = new PasswordKeyboard(this, secondInput, true,
				2, "9");
		moneyKeyboard = new PasswordKeyboard(this, thirdInput, false,
				2, "11");
		// Each button gets its own listener class, and both hold this activity so they can reach
		// its package-visible fields.
		cancelButton.setOnClickListener(new KeyboardDemoClickListener(this));
		confirmButton.setOnClickListener(new KeyboardInfoClickListener(this));
	}

	@Override
	protected final void initData() {

	}

	private Activity currentActivity;
	PasswordKeyboard numberKeyboard, codeKeyboard, moneyKeyboard;
	EditText firstInput, secondInput , thirdInput;
	TextView hintView;
	private Button confirmButton, cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// currentActivity is assigned only after super.onCreate returns.
		this.currentActivity = this;
	}



}
