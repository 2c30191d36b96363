/*
 * Screen that lists pending items. initViews sets the title bar and finds the list, then initData
 * posts one request to the common service and hands the reply to CommissionMatterHandler, which
 * fills listView or keeps error text in responseMsg. initData must run after initViews, since the
 * handler writes into listView.
 */
package com.brirevia.mbank.activity.commission;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办事项
 */
public class CommissionMatterActivity extends YTBaseActivity{
	
	private TitleBar titleBar;//标题
	
	ListView listView;//待办事项listview
	
	/**
	 * Reset to empty on each load; the handler overwrites it with failure or server text and
	 * toasts it when the request finishes.
	 */
	String responseMsg; 
	Gson gson = new Gson();
	
	@Override
	protected final int getLayoutId() {
		return R.layout.station_message;
	}

	@Override
	protected final void initViews() {
		View header = findViewById(R.id.header);
		titleBar = new TitleBar(this,header);
		titleBar.setTitle("待办事项");
		listView = (ListView) findViewById(R.id.station_listView);
		
	}

	@Override
	protected final void initListeners() {
		listView.setTag(R.id.station_listView);
	}

	@Override
	protected final void initData() {
		responseMsg="";
		NSMeapHttpClient client = new NSMeapHttpClient(activity);
		NSMeapHttpRequest request = NSMeapHttpRequest.get();
		request.getHead().setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
		JSONObject data = new JSONObject();
		try {
			data.put("service_id", "ebcc_loc_opt_2087");//serviceId
			// The user id comes from LoginActivity.userInfo, which must be set before this screen
			// loads.
			data.put("userId", LoginActivity.userInfo.getUserId());
			data.put("behavCode", BehaviorCode.TRAN_USER_0019);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON object is sent as a single string under the key data.
		request.getBody().putParameter("data", data.toString());
		request.getBody().getDataBean().getDataBeanKeyValues();
		
		CommissionMatterHandler handler = new CommissionMatterHandler(this,request, activity);
		try {
			client.post(request, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
