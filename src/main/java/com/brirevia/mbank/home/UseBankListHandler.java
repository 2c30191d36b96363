/*
 * Handles the account list reply for UserCenterFragment. It parses the data JSON with the
 * fragment's Gson into UseBankListVo and stores it and its account list on the fragment. It then
 * asks the fragment to query the balance of each account, so one reply fans out into one balance
 * request per account. Failures show a long toast.
 */
package com.brirevia.mbank.home;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.entity.UseBankListVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class UseBankListHandler extends
		NSMeapDataBeanHttpResponseHandler {
	final UserCenterFragment owner;

	UseBankListHandler(UserCenterFragment owner,
			NSMeapHttpRequest nSMapHttpRequest, Context context) {
		super(nSMapHttpRequest, context);
		this.owner = owner;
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
		// Replaces any earlier userInfoVo and bankList on the fragment.
		owner.userInfoVo = owner.gson.fromJson(data,
				UseBankListVo.class);
		owner.bankList = owner.userInfoVo.getUserAcctList();
		// The null check sits in the loop condition, so a reply without an account list issues no
		// balance queries.
		for (int i = 0; owner.bankList!=null&&i < owner.bankList.size(); i++) {
			String acctType = owner.bankList.get(i).getAcctType();// 账户类型
			String acctNo = owner.bankList.get(i).getAcctNo();// 账号
			String bankFlag = owner.bankList.get(i).getBankFlag();// 银行标识
			String selfFlag = owner.bankList.get(i).getSelfFlag();// 自有账户标志

			// The arguments are passed in the order type, number, self flag, bank flag, so
			// selfFlag comes before bankFlag.
			owner.queryBalance(acctType, acctNo, selfFlag,
					bankFlag);

			new StringBuilder(String.valueOf(acctType)).append("//")
					.append(acctNo).append("//").append(bankFlag).toString();
		}
	}

}
