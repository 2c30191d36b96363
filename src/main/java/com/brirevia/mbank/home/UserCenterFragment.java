/*
 * Member-center screen. initViews finds the text and rating views. initListeners hands click
 * binding on the root view to the host activity when it is a click listener. initData shows the
 * logged-in user's name and posts five queries, each built by createRequest and sent by post with
 * a handler that receives this fragment. queryBalance issues a per-account balance request through
 * the same two helpers, and setUserScore writes into the score view.
 */
package com.brirevia.mbank.home;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.entity.UseBankListInfo;
import com.brirevia.mbank.entity.UseBankListVo;
import com.brirevia.mbank.view.SlidingMenuView;
import com.brinevik.android.fragment.BaseFragment;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 会员中心：用户名、安全级别、成长等级、积分、站内信数量、账户余额；各入口点击交给 MainActivity.onClick
 */
public final class UserCenterFragment extends BaseFragment {

	/** 最近一次失败提示 */
	String failureMessage;
	/** 站内信数量 */
	String messageCount = "0";
	TextView pointsView;
	/**
	 * Grouping and two decimals, e.g. 1234.5 formats as "1,234.50".
	 */
	DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
	TextView balanceView;
	TextView cardCountView;
	RatingBar levelRating;
	RatingBar scoreRating;
	UseBankListVo userInfoVo;
	List<UseBankListInfo> bankList;
	Gson gson = new Gson();
	private TextView nameView;
	private TextView scoreView;

	public UserCenterFragment() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_user_center;
	}

	@Override
	protected void initViews() {
		nameView = (TextView) findView(R.id.center_top_name);
		scoreView = (TextView) findView(R.id.center_top_value);
		pointsView = (TextView) findView(R.id.center_fragment_site_message);
		balanceView = (TextView) findView(R.id.center_use_account);
		cardCountView = (TextView) findView(R.id.center_bag);
		levelRating = (RatingBar) findView(R.id.ratingbar_safe_value);
		scoreRating = (RatingBar) findView(R.id.ratingbar_top_value);
	}

	@Override
	protected void initListeners() {
		// bindClicks is only called when the activity implements OnClickListener; otherwise the
		// entries get no click binding here.
		if (activity instanceof View.OnClickListener) {
			SlidingMenuView.bindClicks(rootView, (View.OnClickListener) activity);
		}
	}

	@Override
	protected void initData() {
		// Without a logged-in user the name view keeps its layout text, and the queries below
		// still run with an empty userId.
		if (LoginActivity.userInfo != null) {
			String name = LoginActivity.userInfo.getNickName();
			// Falls back to the user name only when the nickname is null; an empty nickname is
			// shown as is.
			nameView.setText(name != null ? name : LoginActivity.userInfo.getUserName());
		}
		// The variable is reused, but createRequest builds a new request each time, so each post
		// keeps its own request object.
		NSMeapHttpRequest request = createRequest("ebcc_acc_qry_0001");
		post(request, new UseBankListHandler(this, request, activity));
		request = createRequest("ebcc_usr_qry_0001");
		post(request, new UserScoreHandler(this, request, activity));
		request = createRequest("ebcc_usr_qry_0002");
		post(request, new GrowLevelHandler(this, request, activity));
		request = createRequest("ebcc_usr_sec_0001");
		post(request, new SecurityLevelHandler(this, request, activity));
		request = createRequest("ebcp_msg_qry_0001");
		post(request, new AccountCountHandler(this, request, activity));
	}

	/** 查询一个账户的余额 */
	void queryBalance(String acctType, String acctNo, String selfFlag, String bankFlag) {
		// Keys and values alternate in the varargs, giving four extra entries in data.
		NSMeapHttpRequest request = createRequest("ebcc_acc_qry_0002", "acctType", acctType,
				"acctNo", acctNo, "selfFlag", selfFlag, "bankFlag", bankFlag);
		post(request, new BalanceHandler(this, request, activity, acctType, selfFlag));
	}

	void setUserScore(String score) {
		scoreView.setText(score);
	}

	/** ICommonService.normal 请求，data 含 service_id、userId 及给定的键值 */
	private NSMeapHttpRequest createRequest(String serviceId, String... keyValues) {
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead().setInteface("com.scnx.action.common.ICommonService").setMethod("normal");
		JSONObject data = new JSONObject();
		try {
			data.put("service_id", serviceId);
			// An absent user is sent as an empty userId rather than omitting the key.
			data.put("userId", LoginActivity.userInfo == null ? "" : LoginActivity.userInfo.getUserId());
			// Pairs are read two at a time; an odd trailing key has no value and is skipped, e.g.
			// three arguments add only the first pair.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				data.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			// A JSONException stops adding keys, but the request is still returned with whatever
			// was put before it.
			e.printStackTrace();
		}
		// The whole JSON object travels as a string under the single body parameter "data".
		request.getBody().putParameter("data", data.toString());
		return request;
	}

	private void post(NSMeapHttpRequest request, NSMeapDataBeanHttpResponseHandler handler) {
		try {
			// A new client is created for each post; any exception is printed and swallowed, so
			// initData goes on to the next query.
			HttpHelper.createClient(activity).post(request, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
