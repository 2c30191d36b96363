/*
 * Pairs a DataBean with its element path so the JSON parser can carry both down its recursion.
 */
package com.alritro.meap.core.dmo.support.json;

import com.alritro.meap.core.dmo.DataBean;

class JsonDataBean {

	private JsonDataBean() { }

	DataBean dataBean;
	String elementPath;

	static JsonDataBean get(String elementPath, DataBean dataBean) {
		JsonDataBean _jdb = new JsonDataBean();
		_jdb.elementPath = elementPath;
		_jdb.dataBean = dataBean;
		return _jdb;
	}
}
