/*
 * Receives the common-menu query result. A non-empty appCommList JSON string is saved to
 * SharedPrefs under AppConfig.favorMenuKey, decoded by Gson into MenuInfo objects and sent to the
 * caller's Handler as Message.obj. An empty or missing list sends no message at all.
 */
package com.brirevia.mbank.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.MenuInfo;
import com.brinevik.utils.StringUtils;

import java.util.List;

import org.apache.http.Header;

final class MenuQueryResponseHandler extends
NSMeapDataBeanHttpResponseHandler {
final ServiceRequestManager manager;
private final Handler resultHandler;

public MenuQueryResponseHandler(ServiceRequestManager outer, NSMeapHttpRequest arg0, Context arg1,
		Handler resultHandler) {
	super(arg0, arg1);
	this.manager = outer;
	this.resultHandler = resultHandler;
}

@Override
protected void onSuccess(int statusCode, Header[] headers,
		Object response) {
	super.onSuccess(statusCode, headers, response);
	ServiceRequestManager.getInstance(ServiceRequestManager.activity);
	DataBean dataBean = ServiceRequestManager.parseBean(response);
	if (dataBean != null) {
		String appCommList = (String) dataBean
				.getEndpointValue("appCommList");
		if (!StringUtils.isEmpty(appCommList)) {
			// The raw JSON is stored before decoding, so the cached text stays in place even if
			// Gson then throws.
			SharedPrefs.putString(AppConfig.favorMenuKey, appCommList);
			
			Gson gson = new Gson();
			List<MenuInfo> menuList = gson.fromJson(appCommList, new MenuListTypeToken(this).getType());
			Message msg = new Message();
			msg.obj = menuList;
			resultHandler.sendMessage(msg);
			
		}
	}

}

@Override
public void onFailure(Exception arg0, String arg1) {
	super.onFailure(arg0, arg1);
}

@Override
public void onFinish() {
	super.onFinish();
	// Dismisses whatever dialog the manager holds; it belongs to this call only when showProgress
	// was true.
	if (manager.progressDialog != null)
		manager.progressDialog.dismiss();
}
}
