/*
 * Handles the balance reply for one account and writes the formatted amount into one of
 * UserCenterFragment's views. Each instance carries the account type and self flag of its own
 * request, so replies for several accounts land in the right view. Failures show a long toast, and
 * empty data or an empty acctBal leaves the views untouched.
 */
package com.brirevia.mbank.home;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询余额
 */
final class BalanceHandler extends
		NSMeapDataBeanHttpResponseHandler {
	final UserCenterFragment owner;
	private final String accountType;
	private final String selfFlag;

	BalanceHandler(UserCenterFragment owner,
			NSMeapHttpRequest nSMapHttpRequest, Context context, String accountType, String selfFlag) {
		super(nSMapHttpRequest, context);
		this.owner = owner;
		this.accountType = accountType;
		this.selfFlag = selfFlag;
	}
	@Override
	public void onFailure(Exception e, String rspMsg) {
		super.onFailure(e, rspMsg);
		ToastUtils.showLong(owner.activity, rspMsg);
	};
	
	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			Object response) {
		super.onSuccess(statusCode, headers, response);
		DataBean responseBean = ServiceRequestManager.getInstance(owner.activity).parseBean(response);
		if (responseBean == null) {
			return;
		}
		String data = ((String) responseBean.getEndpointValue("data"));
		try {
			if (!StringUtils.isEmpty(data)) {
				JSONObject json = new JSONObject(data);
				String balance = json.optString("acctBal");
				if (!StringUtils.isEmpty(balance)) {
					// Thousands separators are stripped before parsing, e.g. "1,234.50" becomes
					// 1234.5.
					double multi = Double.valueOf(balance.replace(",", ""));
					balance = owner.amountFormat.format(multi);
					// If the fragment's format yields no leading digit, e.g. ".50", a zero is
					// prefixed to give "0.50".
					if (balance.startsWith(".")) {
						balance = "0" + balance;
					}
					// A type ending in "01" goes to balanceView, and one ending in "02" goes to
					// cardCountView only when selfFlag is "1"; any other type is ignored.
					if (accountType.endsWith("01")) {
						owner.balanceView.setText(balance);
					} else if (accountType.endsWith("02")
							&& selfFlag.equals("1")) {
						owner.cardCountView.setText(balance);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
