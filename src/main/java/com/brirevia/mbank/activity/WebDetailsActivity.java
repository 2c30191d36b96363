/*
 * Shows one branch's details. The branch id and a description text come from the launching intent,
 * and a detail query for that id is sent at once with the loader shown.
 * BranchDetailsResponseHandler receives this activity; the package-private text views, photo and
 * coordinate fields are not filled anywhere in this class. Clicks open the map with the stored
 * coordinates, open the error-report screen for the branch when a user is logged in or the login
 * screen otherwise, and show toasts for withdrawal and calling.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网点详情页
 */
public class WebDetailsActivity extends YTBaseActivity implements
		OnClickListener {

	private TitleBar titleBar;
	String branchLat;
	String branchLng;
	String branchExtra;
	private String branchDesc;
	/**
	 * Static, so it holds the id of the most recently opened details screen and stays readable
	 * through getBranchId after this activity is gone.
	 */
	private static String branchId;
	TextView nameText;
	
	TextView addressText;
	TextView timeText;
	TextView phoneText;
	TextView typeText;
	private TextView descText;
	
	private LinearLayout mapLayout;
	private Button reserveButton;
	private Button withdrawButton;
	private ImageView callImage;
	ImageView photoImage;
	
	public static String getBranchId(){
		return branchId;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_web_details;
	}

	@Override
	protected final void initViews() {
		Intent intent = getIntent();
		branchId = intent.getStringExtra("branchId");
		// The "branchDstans" extra is shown as the description text.
		branchDesc = intent.getStringExtra("branchDstans");

		photoImage = (ImageView) findViewById(R.id.img_photo);
		mapLayout = ((LinearLayout) findViewById(R.id.wd_map_layout));
		descText = (TextView) findViewById(R.id.wd_content_tv);
		descText.setText(branchDesc);
		nameText = (TextView) findViewById(R.id.wd_head_name_tv);
		addressText = (TextView) findViewById(R.id.wd_address_tv);
		timeText = (TextView) findViewById(R.id.wd_fatch_money_time_tv);
		phoneText = (TextView) findViewById(R.id.wd_fatch_money_phone_tv);
		typeText = (TextView) findViewById(R.id.wd_fatch_money_type_tv);
		callImage = (ImageView) findViewById(R.id.wd_call_tell);
		reserveButton = (Button) findViewById(R.id.wd_btn_reserve);
		withdrawButton = (Button) findViewById(R.id.wd_btn_withdraw);
		
		View titleView = findViewById(R.id.titlebar);
		if (titleView != null) {
			titleBar = new TitleBar(this, titleView);
			titleBar.setTitle("详情");
		}
		
		// The query starts during initViews, before initData sets the click listeners.
		loader.show();
		// httpClient的方法
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest reqest = HttpHelper.createRequest();

		reqest.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");

		JSONObject json = new JSONObject();
		try {
			// If the intent has no branchId, the value is null, and JSONObject.put with a null
			// value leaves the key out of the request.
			json.put("branchId", branchId);
			json.put("service_id", "ebcp_map_qry_0003");
			json.put("behavCode", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		reqest.getBody().putParameter("data", json.toString());

		reqest.getBody().getDataBean().getDataBeanKeyValues();

		BranchDetailsResponseHandler responseHandler = new BranchDetailsResponseHandler(
				WebDetailsActivity.this, reqest, activity);

		// 调用异步请求
		try {
			client.post(reqest, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void initData() {
		mapLayout.setOnClickListener(this);
		reserveButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		callImage.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.wd_map_layout:
			Intent intent = new Intent(WebDetailsActivity.this,
					WebSiteMapActivity.class);
			// branchLat and branchLng are not assigned in this class; the map gets whatever they
			// hold at click time, which is null until they are set.
			intent.putExtra("branchLttd", branchLat);
			intent.putExtra("branchLgtd", branchLng);
			this.startActivity(intent);
			break;
		case R.id.wd_btn_reserve:
			// Reserving needs a logged-in user; otherwise the login screen is opened with the
			// "gotoWError" tag.
			if (LoginActivity.userInfo != null && LoginActivity.userInfo.isLogin()) {
				// The branch id is forwarded as the "branchId" extra that WebSiteErrorActivity
				// reads.
				startActivity(new Intent(this, WebSiteErrorActivity.class).putExtra("branchId", branchId));
			} else {
				LoginActivity.startLoginActivity(this, "gotoWError", "", false, 0);
			}
			break;
		case R.id.wd_btn_withdraw:
			ToastUtils.showUpdatingToast(this, "大额取款预约");
			break;
		case R.id.wd_call_tell:
			showToast("敬请期待");
			break;
		}
	}

}
