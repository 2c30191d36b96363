/*
 * Receives a page of branch search results for WebSiteFoundActivity and, chosen by pageMode,
 * appends it to siteList or replaces the list and its adapter. onFinish shows siteListMsg only
 * when siteListCode differs from the fixed code it compares against. It then ends the
 * pull-to-refresh state, dismisses any loader, starts a type 1 region query with a fixed code and
 * calls enableProgress.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.adapter.BranchListAdapter;
import com.brirevia.mbank.entity.WebSitListInfo;
import com.brirevia.mbank.entity.WebSiteListVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.MessageUtils;

import org.apache.http.Header;

/**
 * Loads a page of branches into siteList; siteListMsg carries the message and siteListCode the result
 * code for onFinish.
 */
final class WebSiteListResponseHandler extends
		NSMeapDataBeanHttpResponseHandler
{
	final WebSiteFoundActivity activity;

	WebSiteListResponseHandler(WebSiteFoundActivity pSiteFoundActivity, 
	                                     NSMeapHttpRequest request, Context context)
	{
		super(request, context);
		this.activity = pSiteFoundActivity;
	}

	@Override
	public final void onFailure(Exception e, String content)
	{
		super.onFailure(e, content);
		activity.siteListMsg = content;
	}

	@Override
	public final void onFinish()
	{
		super.onFinish();
		// siteListCode is dereferenced here, so it must be non-null when onFinish runs, including
		// after a failure, since onFailure does not set it.
		if (!activity.siteListCode.equals("0000000000"))
		{
			MessageUtils.showMessage(
					activity.activity, activity.siteListMsg);
		}
		activity.refreshListView.onRefreshComplete();
		if (activity.loader != null)
		{
			activity.loader.dismiss();
		}
		// Each finish starts a type 1 region query, so the city list is requested again after
		// every branch search.
		WebSiteFoundActivity.queryRegionList(activity, 1, "510000");
		WebSiteFoundActivity.enableProgress(activity);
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
			activity.siteListVo = activity.gson.fromJson(
					data, WebSiteListVo.class);
			activity.siteListMsg = activity.siteListVo.getRespMsg();
			activity.siteListCode = activity.siteListVo.getRespCode();
			// A null result list clears the shown branches; the adapter is notified only if one
			// already exists.
			if (activity.siteListVo.getResultList() == null)
			{
				activity.siteListMsg = "未搜索到结果";
				activity.siteList.clear();
				if (activity.searchAdapter != null)
				{
					activity.searchAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				// pageMode 1 appends the page to siteList and notifies the current adapter, which
				// must therefore already exist. Fewer than pageSize items, for example 4 of 10,
				// sets the all-loaded message.
				if (activity.pageMode == 1)
				{
					for (WebSitListInfo item : activity.siteListVo
							.getResultList())
					{
						activity.siteList.add(item);
					}
					if (activity.siteListVo.getResultList().size() < activity.pageSize)
					{
						activity.siteListMsg = "已加载全部数据";
					}
					activity.searchAdapter.notifyDataSetChanged();
				}
				else
				{
					// Other modes replace siteList with the new page and install a new
					// BranchListAdapter on refreshListView.
					activity.siteList = activity.siteListVo.getResultList();
					activity.searchAdapter = new BranchListAdapter(
							activity.activity, activity.siteList);
					activity.searchAdapter.notifyDataSetChanged();
					activity.refreshListView
							.setAdapter(activity.searchAdapter); // 设置为listView
				}
			}
		}
	}
}
