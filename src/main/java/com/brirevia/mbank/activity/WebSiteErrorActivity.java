/*
 * Lets a user report a correction for a branch using name, address and description fields, a type
 * spinner, and the branch id from the intent. Latitude and longitude are the last saved location,
 * or empty if none is saved. Submit builds a map-add request from these values and the logged-in
 * user's id and posts it with a WebSiteErrorSubmitHandler that holds this activity. The activity
 * then finishes without waiting for the reply.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brinevik.android.activity.YTBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSiteErrorActivity extends YTBaseActivity implements
		OnClickListener {

	private EditText nameEdit;
	private EditText addressEdit;
	private EditText descEdit;
	Button submitButton;
	private String branchId;
	private String latitude;
	private String longitude;
	private TitleBar titleBar;

	private Spinner typeSpinner;
	/**
	 * Starts at 0 and is not changed in this class; it is sent as a string, so 2 becomes "2".
	 */
	int branchType;
	String typeLabel;
	
	private void bindTextWatcher(final EditText editText,final EditText editText2){
		// Each watcher gets the next field in the ring name, address, description, name.
		editText.addTextChangedListener(new WebSiteErrorInputWatcher(this,editText2));
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_website_error;
	}

	@Override
	protected final void initViews() {
		nameEdit = ((EditText) findViewById(R.id.edittext_name));
		addressEdit = ((EditText) findViewById(R.id.edittext_address));
		descEdit = ((EditText) findViewById(R.id.edittext_desc));
		submitButton = (Button) findViewById(R.id.btn_submit);
		typeSpinner = ((Spinner) findViewById(R.id.spinner_of_type));

		Intent intent = getIntent();
		branchId = intent.getStringExtra("branchId");
		latitude = SharedPrefs.getStringOrDefault(
				"sp_last_local_latitude", "");
		longitude = SharedPrefs.getStringOrDefault(
				"sp_last_local_longitude", "");
		// The array order gives the spinner positions 0 to 3.
		String[] branchTypes = { "网点", "ATM", "助农取款点", "商户" };
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, branchTypes);
		List<String> list = new ArrayList<String>();
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner
				.setOnItemSelectedListener(new WebSiteErrorSelectListener(this));
		
		View titleView = findViewById(R.id.titlebar);
		if (titleView != null) {
			titleBar = new TitleBar(this, titleView);
			titleBar.setTitle("网点纠错");
		}
	}

	@Override
	protected final void initData() {
		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		bindTextWatcher(nameEdit, addressEdit);
		bindTextWatcher(addressEdit, descEdit);
		bindTextWatcher(descEdit, nameEdit);
		
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.btn_submit:
			loader.show();
			NSMeapHttpClient client = HttpHelper.createClient(activity);
			NSMeapHttpRequest reqest = HttpHelper.createRequest();

			reqest.getHead()
					.setInteface("com.scnx.action.common.ICommonService")
					.setMethod("normal");
			JSONObject json = new JSONObject();
			try {
				json.put("branchId", branchId);
				// Needs LoginActivity.userInfo to be set; the branch details page opens this
				// screen directly only when a user is logged in.
				json.put("userId",LoginActivity.userInfo.getUserId());
				json.put("branchName", nameEdit.getText().toString());
				json.put("branchType",branchType+"");
				json.put("branchAddr", addressEdit
						.getText().toString());
				json.put("description", descEdit.getText().toString());
				json.put("branchLttd", latitude);
				json.put("branchLgtd", longitude);
				// Both flags are sent as "1" on every submit.
				json.put("isContact", "1");
				json.put("isLogin", "1");
				json.put("service_id", "ebcp_map_add_0001");
				json.put("behavCode", BehaviorCode.TRAN_SHFW_0002);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			reqest.getBody().putParameter("data", json.toString());

			reqest.getBody().getDataBean().getDataBeanKeyValues();
			// 创建返回 ResponseHandler 处理类
			WebSiteErrorSubmitHandler responseHandler = new WebSiteErrorSubmitHandler(
					WebSiteErrorActivity.this, reqest, activity);

			// 调用异步请求
			try {
				client.post(reqest, responseHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The activity finishes right after posting, so the reply reaches a handler whose
			// activity is already finishing.
			finish();
			break;
		}
	}
}
