/*
 * Search response for outlets: a message, a code and a list of WebSitListInfo entries, the same
 * element type as WebSiteListVo but with no paging fields.
 */
package com.brirevia.mbank.entity;

import java.util.List;

/**
 * 网点搜索信息vo
 */
public class WebSiteSearchListVo {
	

		private String respMsg;
		private String respCode;
		private List<WebSitListInfo> list;
		
		public String getRespMsg() {
			return respMsg;
		}
		public void setRespMsg(String respMsg) {
			this.respMsg = respMsg;
		}
		public String getRespCode() {
			return respCode;
		}
		public void setRespCode(String respCode) {
			this.respCode = respCode;
		}
		public List<WebSitListInfo> getList() {
			return list;
		}
		public void setList(List<WebSitListInfo> list) {
			this.list = list;
		}
		
	

}
