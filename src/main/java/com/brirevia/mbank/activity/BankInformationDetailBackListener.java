/*
 * Closes the BankInformationDetailActivity it was built with on any click, so the back control
 * needs nothing beyond finish().
 */
package com.brirevia.mbank.activity;

import android.view.View;

final class BankInformationDetailBackListener implements View.OnClickListener
{
	final BankInformationDetailActivity activity;

	BankInformationDetailBackListener(BankInformationDetailActivity pBankInformationDetailActivity)
	{
		this.activity = pBankInformationDetailActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
