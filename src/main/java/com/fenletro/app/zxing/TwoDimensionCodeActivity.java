/*
 * Menu screen with three entries. Tapping the scan entry opens the camera scanner in
 * MipcaActivityCapture, and tapping the create entry opens ElectricMoneyCreateActivity with fixed
 * extras. Tapping the other entry does nothing.
 */
package com.fenletro.app.zxing;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirevia.mbank.R;
import com.brinevik.android.activity.YTBaseActivity;

public class TwoDimensionCodeActivity extends YTBaseActivity implements View.OnClickListener {

	private RelativeLayout scanEntry;//扫描二维码
	private RelativeLayout otherEntry;
	private RelativeLayout createEntry;//生成二维码

	@Override
	protected final int getLayoutId() {

		return R.layout.activity_qr_code_operation;
	}

	@Override
	protected final void initViews() {
		scanEntry = (RelativeLayout) findViewById(R.id.scanEntry);
		otherEntry = (RelativeLayout) findViewById(R.id.otherEntry);
		createEntry = (RelativeLayout) findViewById(R.id.createEntry);
	}

	@Override
	protected final void initData() {
		// Clicks are wired here instead of in initListeners, and they rely on initViews having
		// filled these fields.
		scanEntry.setOnClickListener(this);
		otherEntry.setOnClickListener(this);
		createEntry.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		
	}

	@Override
	public void onClick(View v) {
		Intent localIntent = new Intent();
		if (v.getId() == R.id.scanEntry) {
			localIntent.setClass(this, MipcaActivityCapture.class);
			startActivity(localIntent);
		} else if (v.getId() != R.id.otherEntry && v.getId() == R.id.createEntry) {
			Intent intent = new Intent();
			intent.setClass(activity,
					ElectricMoneyCreateActivity.class);
			// EWM_TYPE is 1; the three following extras are fixed string literals, passed as
			// written.
			intent.putExtra("EWM_TYPE", 1);
			intent.putExtra("MD5_str", "result.getDATA()");
			intent.putExtra("NUMBER", "result.getACC_NO()");
			intent.putExtra("NAME", "result.getCUST_NAME()");
			activity.startActivity(intent);
		}
	}
}
