/*
 * Handles replies to the region queries of WebSiteFoundActivity, with the type passed in deciding
 * how data is read. Type 1 parses a city list into a CityListAdapter on branchListView. Any other
 * type parses the nearby-area list into a NearbyListAdapter on cityListView and shows or hides
 * listContainer. Failure text and not-found messages go to cityQueryResult, which onFinish shows
 * before dismissing the loader.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.view.View;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.adapter.CityListAdapter;
import com.brirevia.mbank.adapter.NearbyListAdapter;
import com.brirevia.mbank.entity.WebSiteCityListVo;
import com.brirevia.mbank.entity.WebSiteFujinListVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.MessageUtils;

import org.apache.http.Header;

final class WebSiteCityFujinResponseHandler extends
		NSMeapDataBeanHttpResponseHandler
{
	final WebSiteFoundActivity activity;

	WebSiteCityFujinResponseHandler(WebSiteFoundActivity pSiteFoundActivity, 
	                                          NSMeapHttpRequest request, Context context, int type)
	{
		super(request, context);
		this.activity = pSiteFoundActivity;
		this.type = type;
	}

	/**
	 * Chosen at construction, so one handler instance parses only one kind of reply.
	 */
	private final int type;

	@Override
	public final void onFailure(Exception e, String content)
	{
		super.onFailure(e, content);
		activity.cityQueryResult = content;
	}

	@Override
	public final void onFinish()
	{
		super.onFinish();
		
		MessageUtils.showMessage( activity.activity,
				activity.cityQueryResult);
		
		if (activity.loader != null)
		{
			activity.loader.dismiss();
		}
	}

	@Override
	protected final void onSuccess(int statusCode, Header[] headers,
			Object body)
	{
		super.onSuccess(statusCode, headers, body);
		ServiceRequestManager.getInstance(activity.activity);
		DataBean dataBean = ServiceRequestManager.parseBean(body);
		if (null != dataBean)
		{
			String data = (String) dataBean.getEndpointValue("data");  // 获取报文体中data字段的值
			if (this.type == 1)
			{
				// For a type 1 reply, a null list leaves the current adapter on branchListView in
				// place and only sets the failure message.
				activity.cityListVo = activity.gson.fromJson(
						data, WebSiteCityListVo.class);
				if (activity.cityListVo.getList() != null)
				{
					activity.webSiteListAdapter = new CityListAdapter(
							activity.activity, activity.cityListVo.getList());
					activity.branchListView
							.setAdapter(activity.webSiteListAdapter);
				}
				else
				{
					activity.cityQueryResult = "城市信息请求失败";
				}
			}
			else
			{
				activity.fujinListVo = activity.gson.fromJson(
						data, WebSiteFujinListVo.class);
				if (activity.fujinListVo.getList() != null)
				{
					activity.cityAdapter = new NearbyListAdapter(
							activity.activity, activity.fujinListVo.getList());
					// The first entry starts out marked as selected when the nearby list is shown.
					activity.cityAdapter.setSelectedPosition(0);
					activity.cityListView.setAdapter(activity.cityAdapter);
					activity.listContainer.setVisibility(View.VISIBLE);
				}
				else
				{
					activity.cityQueryResult = "附近区域信息请求失败";
					// Without a nearby list the whole container is hidden rather than shown empty.
					activity.listContainer.setVisibility(View.GONE);
				}
			}
		}
	}
}
