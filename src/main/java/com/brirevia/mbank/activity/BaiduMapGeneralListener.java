/*
 * Shows Baidu map SDK network and permission states to the user as long toasts, using the
 * appContext of the WebSiteMapActivity it was built with. Each callback reacts to one error code
 * only and ignores every other value.
 */
package com.brirevia.mbank.activity;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
 */
final class BaiduMapGeneralListener implements MKGeneralListener
{
	final WebSiteMapActivity activity;

	BaiduMapGeneralListener(WebSiteMapActivity pSiteMapActivity)
	{
		this.activity = pSiteMapActivity;
	}

	@Override
	public void onGetNetworkState(int iError)
	{
		if (iError == 2)
		{
			Toast.makeText(activity.appContext, "您的网络出错啦！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetPermissionState(int iError)
	{
		if (iError == 300)
		{
			// 授权Key错误：
			Toast.makeText(activity.appContext, "请输入正确的授权Key",
					Toast.LENGTH_LONG).show();
		}
	}
}
