/*
 * Holds one validator entry parsed from the configuration XML: its registered type, its parameters
 * and an optional condition expression.
 */
package com.alritro.meap.validator;

import java.util.Map;

/**
 * 验证器配置
 *
 */
public class NSMeapValidatorConfig {
	/**
	 * 验证是否有效
	 */
	private boolean isValid = true;

	private String type;
	private Map<String, String> params;

	/**
	 * 动态表达式
	 */
	private String expression;

	public NSMeapValidatorConfig() {

	}

	public NSMeapValidatorConfig(String type, Map<String, String> params) {
		this.type = type;
		this.params = params;
	}

	public String getExpression() {
		return expression;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String getType() {
		return type;
	}

	/**
	 * Starts true and is set by NSMeapValidatorUtils from the condition expression, and only
	 * entries left true are run; entries are parsed anew per validation call, so the flag does not
	 * carry over.
	 */
	public boolean isValid() {
		return isValid;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

}
