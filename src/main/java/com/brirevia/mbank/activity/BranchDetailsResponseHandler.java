/*
 * Handles the reply to a branch-details request for WebDetailsActivity. On success it reads a JSON
 * object from the bean's "data" endpoint, fills the activity's text views and coordinate fields,
 * and loads the branch photo. On failure, or when the JSON is bad, it stores a message in the
 * activity's branchExtra. onFinish runs after either path: it toasts branchExtra and dismisses the
 * loader, so messages reach the user only through that shared field.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;
import com.brinevik.utils.imagecache.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class BranchDetailsResponseHandler extends NSMeapDataBeanHttpResponseHandler {
	final WebDetailsActivity activity;
	
	BranchDetailsResponseHandler(WebDetailsActivity activity, NSMeapHttpRequest arg0, Context arg1) {
		super(arg0, arg1);
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		
		// Kept for onFinish, which toasts it.
		activity.branchExtra = arg1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Shows branchExtra as last set by onFailure or by the JSON catch in onSuccess.
		ToastUtils.showUpdatingToast(activity.activity, activity.branchExtra);
		if (activity.loader != null)
			activity.loader.dismiss();
	}

	@Override
	protected void onSuccess(int arg0, Header[] arg1, Object arg2) {
		super.onSuccess(arg0, arg1, arg2);
		
		ServiceRequestManager manager = ServiceRequestManager.getInstance(activity.activity);
		DataBean bean = manager.parseBean(arg2);
		if (bean == null)
			return;
		String data = (String) bean.getEndpointValue("data");
		try {
			// A null data becomes an empty object, so the first getString throws JSONException and
			// the catch records its message rather than the parse failing on null.
			JSONObject json = new JSONObject(data == null ? "{}" : data);
			String branchName = json.getString("branchName");
			String branchAddr = json.getString("branchAddr");
			String phone = json.getString("phone");
			String bizHours = json.getString("bizHours");
			// Read under the key "prking" and shown in typeText below.
			String parking = json.getString("prking");
			String branchPic = json.getString("branchPic");
			activity.branchLat = json.getString("branchLttd");
			activity.branchLng = json.getString("branchLgtd");
			activity.nameText.setText(branchName);
			activity.addressText.setText(branchAddr);
			activity.phoneText.setText(phone);
			activity.typeText.setText(parking);
			activity.timeText.setText(bizHours);
			// The URL is the local server, then "/files/fileServer", then branchPic with no
			// separator added, so branchPic "/a.jpg" gives ".../files/fileServer/a.jpg";
			// loading_content is passed as the placeholder drawable.
			ImageLoader.getInstance().display(
					AppConfig.localServer + "/files/fileServer" + branchPic,
					activity.photoImage, R.drawable.loading_content);
		} catch (JSONException e) {
			e.printStackTrace();
			// Stored so onFinish toasts the parse error.
			activity.branchExtra = e.getMessage();
		}
	}

}
