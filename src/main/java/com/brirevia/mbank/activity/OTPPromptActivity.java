/*
 * Shows the mobile-token prompt page with a titled header and a button that opens the QR capture
 * screen.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenletro.app.zxing.MipcaActivityCapture;
import com.brirevia.mbank.R;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

/**
 * 手机令牌提示页，可跳转扫描二维码
 */
public class OTPPromptActivity extends YTBaseActivity implements View.OnClickListener{
	private TitleBar titleBar;//标题栏
	private TextView scanButton;//扫描二维码按钮
	
	@Override
	protected final int getLayoutId() {
		return R.layout.otp;
	}

	@Override
	protected final void initViews() {
		View header = findViewById(R.id.header);
		if (header != null) {
			titleBar = new TitleBar(this, header);
			titleBar.setTitle("手机令牌");
		}
		scanButton = (TextView) findViewById(R.id.scan_button);
	}

	@Override
	protected final void initData() {
		scanButton.setOnClickListener(this);
	}

	/**
	 * Nothing to set up; the click listener is attached in initData.
	 */
	@Override
	protected final void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing right after starting the scanner removes this prompt from the back stack, so
		// leaving the scanner does not return here.
		case R.id.scan_button:
			Intent changeIntent = new Intent (activity, MipcaActivityCapture.class);
			startActivity(changeIntent);
			finish();
			break;
		default:
			break;
		}
	}

}
