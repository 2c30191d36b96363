/*
 * Loads one bank information item by the contId extra and shows its title, date and body.
 * initViews binds the three text views and the title bar. initData then shows the loader and posts
 * service ebcp_inf_qry_0002 with that id. BankInformationDetailResponseHandler receives the reply
 * together with this activity, which holds the views it fills.
 */
package com.brirevia.mbank.activity;

import android.view.View;
import android.widget.TextView;

import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行内信息详情：标题、日期、正文（extra "contId"）
 */
public class BankInformationDetailActivity extends YTBaseActivity {

	TextView titleView;
	TextView dateView;
	TextView contentView;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_bank_information_detail;
	}

	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.bank_info_title);
		dateView = (TextView) findViewById(R.id.bank_info_date);
		contentView = (TextView) findViewById(R.id.bank_info_content);
		View titleBarView = findViewById(R.id.titlebar);
		if (titleBarView != null) {
			TitleBar titleBar = new TitleBar(this, titleBarView);
			titleBar.setTitle("行内信息");
			titleBar.setBackButton("", true, new BankInformationDetailBackListener(this));
		}
	}

	@Override
	protected final void initData() {
		loader.show();
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead().setInteface("com.scnx.action.common.ICommonService").setMethod("normal");
		JSONObject data = new JSONObject();
		try {
			// If the extra is missing, the value is null, and JSONObject.put with null removes the
			// key, so the request then carries only service_id.
			data.put("contId", getIntent().getStringExtra("contId"));
			data.put("service_id", "ebcp_inf_qry_0002");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", data.toString());
		try {
			client.post(request, new BankInformationDetailResponseHandler(this, request, activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * No listeners are registered here; the back button is wired in initViews.
	 */
	@Override
	protected final void initListeners() {
	}
}
