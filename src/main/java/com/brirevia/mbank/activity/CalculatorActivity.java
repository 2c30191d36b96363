package com.brirevia.mbank.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import java.util.Locale;

/**
 * 利率计算器：按本金、年利率、期限算存款利息（整存整取，按月计）与贷款月供（等额本息）
 */
public class CalculatorActivity extends YTBaseActivity implements View.OnClickListener {

	private EditText principalInput;
	private EditText rateInput;
	private EditText monthsInput;
	private TextView resultText;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_calculator;
	}

	@Override
	protected final void initViews() {
		principalInput = (EditText) findViewById(R.id.calc_amount);
		rateInput = (EditText) findViewById(R.id.calc_rate);
		monthsInput = (EditText) findViewById(R.id.calc_months);
		resultText = (TextView) findViewById(R.id.calc_result);
		View titleView = findViewById(R.id.titlebar);
		if (titleView != null) {
			new TitleBar(this, titleView).setTitle("利率计算器");
		}
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.calc_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		double principal;
		double rate;
		int months;
		try {
			principal = Double.parseDouble(principalInput.getText().toString().trim());
			rate = Double.parseDouble(rateInput.getText().toString().trim());
			months = Integer.parseInt(monthsInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			principal = rate = months = -1;
		}
		if (principal <= 0 || rate < 0 || months <= 0) {
			resultText.setText("");
			showToast("请输入本金、年利率(%)和期限(月)");
			return;
		}
		double interest = depositInterest(principal, rate, months);
		double monthly = monthlyPayment(principal, rate, months);
		resultText.setText(String.format(Locale.US,
				"存款到期利息：%.2f元\n本息合计：%.2f元\n贷款每月还款：%.2f元\n贷款总利息：%.2f元", interest,
				principal + interest, monthly, monthly * months - principal));
	}

	/** 存款利息：本金 × 年利率% × 月数 / 12 */
	static double depositInterest(double principal, double annualRatePercent, int months) {
		return principal * annualRatePercent / 100 * months / 12;
	}

	/** 等额本息月供：本金 × i × (1+i)^n / ((1+i)^n − 1)，i 为月利率；零利率时平均分摊 */
	static double monthlyPayment(double principal, double annualRatePercent, int months) {
		double i = annualRatePercent / 1200;
		if (i == 0) {
			return principal / months;
		}
		double growth = Math.pow(1 + i, months);
		return principal * i * growth / (growth - 1);
	}
}
