/*
 * Click listener that closes the BankInformationActivity it was built with, by calling finish on
 * any click.
 */
package com.brirevia.mbank.activity;

import android.view.View;

final class BankInfoBackListener implements View.OnClickListener {
	final BankInformationActivity	activity;
	
	BankInfoBackListener(BankInformationActivity bankInformationActivity) {
		activity = bankInformationActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
