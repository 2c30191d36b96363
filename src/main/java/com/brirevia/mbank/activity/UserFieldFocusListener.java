/*
 * Focus listener that copies the account field's text into account on every focus change. Once the
 * field has lost focus and validateAccount accepts the text, it starts queryAccountExists.
 */
package com.brirevia.mbank.activity;

import android.view.View;

final class UserFieldFocusListener implements View.OnFocusChangeListener {
	final RegisterUserActivity activity;
	
	UserFieldFocusListener(RegisterUserActivity activity) {
		this.activity = activity;
	}
	
	public void onFocusChange(View arg0, boolean arg1) {
		activity.account = activity.accountEdit.getText().toString();
		if (!activity.accountEdit.hasFocus() && activity.validateAccount(activity.account)) {
			activity.queryAccountExists();
		}
	}
}
