/*
 * Launch statistics request. The constructor fills the head with the device id, the IStatistics
 * interface and its collectLaunch method, and puts the given bean in the body.
 */
package com.alritro.meap.core.sas.business;

import android.content.Context;

import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;

/**
 * 启动统计信息请求
 */
public class LaunchRequest extends NSMeapHttpRequest {
	private static final long serialVersionUID = 1L;
	
	public LaunchRequest(Context context,DataBean dataBean) {
		this.getHead()
        .setDeviceId(AppUtil.getDeviceId(context))
        .setInteface("com.alritro.meap.manager.IStatistics")
        .setMethod("collectLaunch");
		this.getBody().setDataBean(dataBean);
	}

}
