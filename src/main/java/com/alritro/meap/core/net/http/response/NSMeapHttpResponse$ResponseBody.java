package com.alritro.meap.core.net.http.response;

import com.alritro.meap.core.dmo.DataBean;

// 请求体错误处理结果集合
public class NSMeapHttpResponse$ResponseBody implements java.io.Serializable {

	/**
	 * build sets only one of these: errorBean when "b" holds "error", responseBean otherwise.
	 */
	private DataBean errorBean;
	private DataBean responseBean;
	final NSMeapHttpResponse response;

	public NSMeapHttpResponse$ResponseBody(NSMeapHttpResponse response) {
		this.response = response;
	}

	public DataBean getErrorBean() {
		return errorBean;
	}

	/** 输出错误对应信息 */
	public String getErrorCase() {
		// Returns "" when no error bean is set. Otherwise the stored value must be a String, or
		// the cast throws.
		return (String) (errorBean == null ? "" : errorBean.getEndpointValue("case"));
	}

	/** 输出错误对应信息 */
	public String getErrorMessage() {
		return (String) (errorBean == null ? "" : errorBean.getEndpointValue("message"));
	}

	public DataBean getResponseBean() {
		return responseBean;
	}

	public void setErrorBean(DataBean errorBean) {
		this.errorBean = errorBean;
	}

	public void setResponseBean(DataBean responseBean) {
		this.responseBean = responseBean;
	}
}
