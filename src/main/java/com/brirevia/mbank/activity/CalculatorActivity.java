/*
 * Computes deposit interest and equal-instalment loan payments from principal, annual rate and
 * term, and converts a yuan amount into foreign currencies. initData asks the common service for
 * rate data. CalculatorRateHandler passes the reply to showRates, which fills depositRates and
 * loanRates and keeps exchangeRates. The two menu buttons set exchangeMode and hide the rate and
 * term fields in exchange mode; the calculate button then runs either exchange or the interest and
 * payment formulas. When no rate is typed, the term picks rates from the server tables.
 */
package com.brirevia.mbank.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.entity.rate.ExchangeRateResult;
import com.brirevia.mbank.entity.rate.ExchangeRateinfos;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 利率计算器：按本金、年利率、期限算存款利息（整存整取，按月计）与贷款月供（等额本息），年利率不填时按服务端的
 * 存贷款利率表取期限对应的利率；汇率页按服务端当日汇率把人民币金额折算为各外币
 */
public class CalculatorActivity extends YTBaseActivity implements View.OnClickListener {

	private EditText principalInput;
	private EditText rateInput;
	private EditText monthsInput;
	private TextView resultText;
	private TextView ratesText;
	/** 期限（月）→ 年利率%：存款取不超过期限的最长档，贷款取不短于期限的最短档 */
	final TreeMap<Integer, Double> depositRates = new TreeMap<Integer, Double>();
	final TreeMap<Integer, Double> loanRates = new TreeMap<Integer, Double>();
	ExchangeRateResult exchangeRates;
	private boolean exchangeMode;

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
		ratesText = (TextView) findViewById(R.id.calc_rates);
		View titleView = findViewById(R.id.titlebar);
		if (titleView != null) {
			new TitleBar(this, titleView).setTitle("利率计算器");
		}
	}

	@Override
	protected final void initData() {
		NSMeapHttpClient client = HttpHelper.createClient(this);
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead().setInteface("com.scnx.action.common.ICommonService").setMethod("normal");
		// The body is a fixed JSON string holding only the service id.
		request.getBody().putParameter("data", "{\"service_id\":\"ebcp_rate_qry_0001\"}");
		try {
			client.post(request, new CalculatorRateHandler(this, request, this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 服务端利率应答：存贷款利率表与当日汇率 */
	final void showRates(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// If either array is missing or malformed, a toast is shown and exchangeRates stays
			// unset; entries already read into a table are kept.
			readTable(o.getJSONArray("deposit"), depositRates);
			readTable(o.getJSONArray("loan"), loanRates);
		} catch (JSONException e) {
			showToast("利率获取失败");
			return;
		}
		// The same JSON is parsed a second time, by Gson into ExchangeRateResult, for the date and
		// the prices of each currency.
		exchangeRates = new Gson().fromJson(json, ExchangeRateResult.class);
		StringBuilder sb = new StringBuilder("汇率（").append(exchangeRates.getActive()).append("，每").append("100外币）\n");
		for (ExchangeRateinfos r : exchangeRates.getRate()) {
			sb.append(r.getCurrencyName()).append(" 买入 ").append(r.getBuyPrice()).append(" 卖出 ")
					.append(r.getSellPrice()).append(" 中间价 ").append(r.getMidPrice()).append('\n');
		}
		ratesText.setText(sb.toString().trim());
	}

	private static void readTable(JSONArray a, Map<Integer, Double> to) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			// A repeated months value keeps the later rate, because put replaces the earlier
			// entry.
			to.put(a.getJSONObject(i).getInt("months"), a.getJSONObject(i).getDouble("rate"));
		}
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.calc_button).setOnClickListener(this);
		findViewById(R.id.calculator_menu_btn_01).setOnClickListener(this);
		findViewById(R.id.calculator_menu_btn_02).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the calculate button is one of the two menu buttons: button 02 turns
		// exchange mode on and button 01 turns it off.
		if (v.getId() != R.id.calc_button) {
			exchangeMode = v.getId() == R.id.calculator_menu_btn_02;
			rateInput.setVisibility(exchangeMode ? View.GONE : View.VISIBLE);
			monthsInput.setVisibility(exchangeMode ? View.GONE : View.VISIBLE);
			resultText.setText("");
			return;
		}
		if (exchangeMode) {
			exchange();
			return;
		}
		double principal;
		double rate;
		int months;
		double loanRate;
		String rateText = rateInput.getText().toString().trim();
		try {
			principal = Double.parseDouble(principalInput.getText().toString().trim());
			months = Integer.parseInt(monthsInput.getText().toString().trim());
			// An empty rate field stores -1 in both rates, which the table lookup below then
			// replaces.
			rate = loanRate = rateText.length() > 0 ? Double.parseDouble(rateText) : -1;
		} catch (NumberFormatException e) {
			// An unparsable field sets all four values to -1, so the check below rejects the
			// input.
			principal = rate = loanRate = months = -1;
		}
		// Table rates are used only when nothing was typed; a typed rate serves as both the
		// deposit and the loan rate.
		if (rateText.length() == 0 && months > 0 && !depositRates.isEmpty()) {
			rate = rateFor(depositRates, months, true);
			loanRate = rateFor(loanRates, months, false);
		}
		// A rate of 0 passes this check, giving zero interest and a loan split evenly over the
		// months.
		if (principal <= 0 || rate < 0 || months <= 0) {
			resultText.setText("");
			showToast("请输入本金、年利率(%)和期限(月)");
			return;
		}
		double interest = depositInterest(principal, rate, months);
		double monthly = monthlyPayment(principal, loanRate, months);
		// Total loan interest is all monthly payments minus the principal.
		resultText.setText(String.format(Locale.US,
				"存款年利率%.2f%%，到期利息：%.2f元\n本息合计：%.2f元\n贷款年利率%.2f%%，每月还款：%.2f元\n贷款总利息：%.2f元",
				rate, interest, principal + interest, loanRate, monthly, monthly * months - principal));
	}

	/** 人民币金额按各币种现汇卖出价可兑换的外币 */
	private void exchange() {
		double amount;
		try {
			amount = Double.parseDouble(principalInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = -1;
		}
		// exchangeRates is null until showRates has parsed a reply, so converting before then only
		// shows the prompt.
		if (amount <= 0 || exchangeRates == null) {
			resultText.setText("");
			showToast("请输入人民币金额");
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (ExchangeRateinfos r : exchangeRates.getRate()) {
			// unit divided by sell price converts yuan into foreign units: with unit 100 and sell
			// price 700, 1000 yuan gives 142.86.
			sb.append(String.format(Locale.US, "%.2f元可兑%s：%.2f\n", amount, r.getCurrencyName(),
					amount * Double.parseDouble(r.getUnit()) / Double.parseDouble(r.getSellPrice())));
		}
		resultText.setText(sb.toString().trim());
	}

	/** 存款：不超过期限的最长一档；贷款：不短于期限的最短一档，超出最长档按最长档 */
	static double rateFor(TreeMap<Integer, Double> table, int months, boolean deposit) {
		// With tiers 6 and 12, a 9-month term gives the 6-month rate for deposit and the 12-month
		// rate for loan.
		Map.Entry<Integer, Double> e = deposit ? table.floorEntry(months) : table.ceilingEntry(months);
		// A deposit term shorter than every tier falls back to the first tier.
		return (e != null ? e : deposit ? table.firstEntry() : table.lastEntry()).getValue();
	}

	/** 存款利息：本金 × 年利率% × 月数 / 12 */
	static double depositInterest(double principal, double annualRatePercent, int months) {
		// Simple interest with no compounding: 10000 at 1.5 for 6 months gives 10000 × 1.5 / 100 ×
		// 6 / 12 = 75.
		return principal * annualRatePercent / 100 * months / 12;
	}

	/** 等额本息月供：本金 × i × (1+i)^n / ((1+i)^n − 1)，i 为月利率；零利率时平均分摊 */
	static double monthlyPayment(double principal, double annualRatePercent, int months) {
		// Dividing by 1200 turns an annual percent into a monthly fraction, so 4.8 becomes 0.004.
		double i = annualRatePercent / 1200;
		// The formula below would divide by zero at i = 0, so 1200 over 12 months at rate 0 pays
		// 100 a month.
		if (i == 0) {
			return principal / months;
		}
		double growth = Math.pow(1 + i, months);
		return principal * i * growth / (growth - 1);
	}
}
