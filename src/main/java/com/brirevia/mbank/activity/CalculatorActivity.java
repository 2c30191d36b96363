package com.brirevia.mbank.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import java.util.Locale;

/**
 * 利率计算器：存款利息（整存整取，按月计）与贷款月供（等额本息）
 */
public class CalculatorActivity extends YTBaseActivity implements View.OnClickListener {

	private Button depositButton;
	private Button loanButton;
	private EditText principalInput;
	private EditText rateInput;
	private EditText monthsInput;
	private TextView resultText;
	private boolean loanMode;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_calculator;
	}

	@Override
	protected final void initViews() {
		depositButton = (Button) findViewById(R.id.calculator_menu_btn_01);
		loanButton = (Button) findViewById(R.id.calculator_menu_btn_02);
		principalInput = (EditText) findViewById(R.id.et_principal);
		rateInput = (EditText) findViewById(R.id.et_rate);
		monthsInput = (EditText) findViewById(R.id.et_months);
		resultText = (TextView) findViewById(R.id.tv_result);
		View titleView = findViewById(R.id.titlebar);
		if (titleView != null) {
			new TitleBar(this, titleView).setTitle("利率计算器");
		}
	}

	@Override
	protected final void initData() {
		selectMode(false);
	}

	@Override
	protected final void initListeners() {
		depositButton.setOnClickListener(this);
		loanButton.setOnClickListener(this);
		findViewById(R.id.btn_calculate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.calculator_menu_btn_01) {
			selectMode(false);
		} else if (v.getId() == R.id.calculator_menu_btn_02) {
			selectMode(true);
		} else if (v.getId() == R.id.btn_calculate) {
			calculate();
		}
	}

	private void selectMode(boolean loan) {
		loanMode = loan;
		depositButton.setSelected(!loan);
		loanButton.setSelected(loan);
		resultText.setText("");
	}

	private void calculate() {
		double principal;
		double rate;
		int months;
		try {
			principal = Double.parseDouble(principalInput.getText().toString().trim());
			rate = Double.parseDouble(rateInput.getText().toString().trim());
			months = Integer.parseInt(monthsInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			showToast("请输入金额、年利率(%)和期限(月)");
			return;
		}
		if (principal <= 0 || rate < 0 || months <= 0) {
			showToast("请输入金额、年利率(%)和期限(月)");
			return;
		}
		if (loanMode) {
			double monthly = monthlyPayment(principal, rate, months);
			resultText.setText(String.format(Locale.US, "每月还款：%.2f元\n总利息：%.2f元", monthly,
					monthly * months - principal));
		} else {
			double interest = depositInterest(principal, rate, months);
			resultText.setText(String.format(Locale.US, "到期利息：%.2f元\n本息合计：%.2f元", interest,
					principal + interest));
		}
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
