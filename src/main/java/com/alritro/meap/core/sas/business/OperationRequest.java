/*
 * Online-time statistics request. The constructor fills the head with the device id, the
 * IStatistics interface and its collectOperation method, and puts the given bean in the body.
 */
package com.alritro.meap.core.sas.business;

import android.content.Context;

import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;

/**
 * 操作时长统计
 */
public class OperationRequest extends NSMeapHttpRequest {
	private static final long serialVersionUID = 1L;
	
	
	public OperationRequest(Context context,DataBean dataBean) {
		this.getHead()
        .setDeviceId(AppUtil.getDeviceId(context))
        .setInteface("com.alritro.meap.manager.IStatistics")
        .setMethod("collectOperation");
		this.getBody().setDataBean(dataBean);
	}

}
