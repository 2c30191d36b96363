/*
 * Handles the reply to the home page's banner request. A failure shows the error code in a toast.
 * A success turns the reply into a DataBean, reads its "data" JSON as a BankUrlListVo and copies
 * the ad entries into the owner's bannerList. It then builds one full image address per entry in
 * bannerImages and calls initBanner. Every result is written straight into fields of the HomePage
 * this handler was built with.
 */
package com.brirevia.mbank.home;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.BankUrlListVo;
import com.brirevia.mbank.entity.BankUrlVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 获取图片Url返回
 */
final class BannerUrlHandler extends NSMeapDataBeanHttpResponseHandler {
	final HomePage owner;

	BannerUrlHandler(HomePage owner, NSMeapHttpRequest request, Context context) {
		super(request, context);
		this.owner = owner;
	}

	@Override
	public final void onFailure(Exception e, String errorCode) {
		super.onFailure(e, errorCode);
		ToastUtils.showUpdatingToast(owner.activity, errorCode);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}

	@Override
	protected final void onSuccess(int scuuess, Header[] headers, Object object) {
		super.onSuccess(scuuess, headers, object);
		DataBean bean = ServiceRequestManager.getInstance(owner.activity)
				.parseBean(object);
		// When parseBean gives null nothing changes, and bannerList keeps its earlier contents.
		if (bean != null) {
			// The list is replaced before parsing, so a reply without ads leaves it empty and
			// initBanner is not called.
			owner.bannerList = new ArrayList<BankUrlVo>();
			String dataJson = (String) bean.getEndpointValue("data");
			// Gson returns null for a null string, so a missing "data" value leaves bannerInfo
			// null and the banner is not built.
			owner.bannerInfo = owner.gson.fromJson(dataJson, BankUrlListVo.class);
			if (owner.bannerInfo != null && owner.bannerInfo.getMobilePortalAD() != null
					&& !owner.bannerInfo.getMobilePortalAD().isEmpty()) {
				owner.bannerImages = new String[owner.bannerInfo.getMobilePortalAD()
						.size()];
				// 赋值返回的广告集合
				for (BankUrlVo bean4 : owner.bannerInfo.getMobilePortalAD()) {
					owner.bannerList.add(bean4);
				}
				// 取图片url赋值给图片数组
				for (int i = 0; i < owner.bannerInfo.getMobilePortalAD().size(); i++) {
					// Entry i of bannerImages belongs to entry i of bannerList, because both are
					// filled in list order from the same ad list. A URL of "/a.png" becomes
					// localServer + "/files/fileServer/a.png".
					owner.bannerImages[i] = AppConfig.localServer + "/files/fileServer"
							+ owner.bannerList.get(i).getURL().toString();
				}
				owner.initBanner();
			}
		}

	}

}
