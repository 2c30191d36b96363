package com.alritro.meap.core.command;

import com.alritro.meap.core.util.db.annotation.NSMeapPrimaryKey;
import com.alritro.meap.core.util.db.annotation.NSMeapTableName;

/**
 * A server-sent command kept until it runs: its message id, command id, parameter form (a
 * RequestDataType name) and parameters.
 */
@NSMeapTableName(name = "commandtable")
public class NSMeapSyncCommandModel {

	@NSMeapPrimaryKey
	private String id;

	private int count;

	private String code;

	private String type;

	private String paramUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParamUrl() {
		return paramUrl;
	}

	public void setParamUrl(String paramUrl) {
		this.paramUrl = paramUrl;
	}
}
