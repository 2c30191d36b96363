/*
 * Activates a mobile one-time-password token and shows its current code. initListeners takes the
 * activation code and serial number from intent extras or, when there are none, from SharedPrefs,
 * then checks them with OTPMobileAPI.verifyAC against this device's ID. On a 0 result it saves
 * both values, shows a time-based code through refreshOtp and posts refreshTask to handler; empty
 * values or any other result show a dialog instead.
 */
package com.brirevia.mbank.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenlevex.otp.mobile.api.OTPMString;
import com.zenlevex.otp.mobile.api.OTPMobileAPI;
import com.brirevia.mbank.R;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.view.CircularSeekBar;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.DeviceUtils;
import com.brinevik.utils.DialogUtils;
import com.brinevik.utils.StringUtils;

import java.util.Calendar;

public class OTPAgentActivity extends YTBaseActivity implements View.OnClickListener {
	TextView refreshButton;
	CircularSeekBar progressRing;
	int period;
	/**
	 * Second-of-minute (0 to 59) recorded at each refresh; package-visible like calendar, period
	 * and handler, so the refreshTask runnable built with this activity can reach them.
	 */
	int lastSecond = 0;    //最后一秒
	private TextView otpText;  //动态口令
	private TitleBar titleBar;
	private int result;
	private String deviceId = "";   //设备id
	private String activationCode;  //激活码
	private String serialNumber;   //令牌码
	/**
	 * Reused output holder: genTOTP writes the code into its value field, which refreshOtp then
	 * shows.
	 */
	private OTPMString otpValue = new OTPMString();
	Calendar calendar = Calendar.getInstance();
	private boolean hasExtras = false;

	Handler handler = new Handler();
	Runnable refreshTask = new OtpCountdownRunnable(this);

	final void refreshOtp() {
		// Whole seconds since the epoch, e.g. 1,700,000,000,999 ms becomes 1,700,000,000.
		int time = (int) (System.currentTimeMillis() / 1000);
		OTPMobileAPI.genTOTP(activationCode, time, otpValue);
		otpText.setText(otpValue.value);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.agent;
	}

	@Override
	protected final void initViews() {
		View header = findViewById(R.id.header);
		if (header != null) {
			titleBar = new TitleBar(this, header);
			titleBar.setTitle("动态口令");
		}
		progressRing = (CircularSeekBar) findViewById(R.id.progress_ring);
		otpText = (TextView) findViewById(R.id.otp_value);
		refreshButton = (TextView) findViewById(R.id.refresh_button);
	}

	@Override
	protected final void initData() {
		refreshButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {

		// Extras mean a new activation; hasExtras later limits the success toast to that case.
		if (getIntent().getExtras() != null) {
			hasExtras = true;
			activationCode = getIntent().getExtras().getString("OTP_ac");
			serialNumber = getIntent().getExtras().getString("OTP_sn");
		} else {
			activationCode = SharedPrefs.getString("OTP_ac");
			serialNumber = SharedPrefs.getString("OTP_sn");
		}
        
		//判断激活码和令牌码是否为空
		if (StringUtils.isEmpty(activationCode)
				|| StringUtils.isEmpty(serialNumber)) {
			DialogUtils.showDialog(new ExitOtpListener(this),
					null, "激活码或令牌码为空", activity);
			// Stops here, so period is never read and the countdown never starts.
			return;
		}
		period = progressRing.getMaxProgress();
		deviceId = DeviceUtils.getDeviceId(activity);
		
		// 激活 
		result = OTPMobileAPI.verifyAC(activationCode,
				serialNumber, deviceId);

		// Only 0 counts as success; the values are saved so a later launch without extras reuses
		// them.
		if (result == 0)// 激活成功
		{
			// 缓存激活码到SharedPreferences
			SharedPrefs.putString("OTP_ac", activationCode);
			SharedPrefs.putString("OTP_sn", serialNumber);
			if (hasExtras) {
				showToast("激活成功");
			}
			// 刷新1次
		    refreshOtp();
			lastSecond = calendar.get(Calendar.SECOND);
			// run倒计时
			handler.post(refreshTask);
		} else {
			DialogUtils.showDialog(
					new ExitOtpDialogListener(
							OTPAgentActivity.this), null, "激活失败",
					activity);
			return;
		}
	}




	// 刷新按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_button:
			// Calendar.getInstance captures the time when created, so a new one is needed here;
			// the field would still hold its creation time.
			calendar = Calendar.getInstance();
			lastSecond = calendar.get(Calendar.SECOND);
			// 获取TOTP
			refreshOtp();
			refreshButton.setText("");
			break;
		default:
			break;
		}
	}

}
