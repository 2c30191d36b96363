/*
 * Runs a BeanShell expression on a new NSMeapInterpreterWrapper per call, so no variables carry
 * over, and reads back the variable result that eval(expression, true) assigns. executeExpression
 * returns it as text, and executeMathExp returns it as a number in text form.
 */
package com.alritro.meap.validator;

import android.util.Log;

/**
 * 
 * @File: NSMeapExpressionTools.java
 */

public class NSMeapExpressionTools {

	/**
	 * 表达式返回值
	 */
	private static final String PROP_RESULT = "result";

	/**
	 * 执行表达式
	 * 
	 * @param expression
	 *            表达式内容
	 * @param objName
	 *            参数名
	 * @param obj
	 *            参数
	 * @return
	 */
	public static String executeExpression(String expression, String objName,
			Object obj) {
		// Returned unchanged for a null or empty expression or on any failure, which the
		// validation loop counts as not true.
		String result = "";
		if (expression != null && !expression.equals("")) {
			try {
				NSMeapInterpreterWrapper interpreterWrapper = new NSMeapInterpreterWrapper();
				interpreterWrapper.set(objName, obj);
				interpreterWrapper.eval(expression, true);
				result = interpreterWrapper.getString(PROP_RESULT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 执行数学表达式
	 * 
	 * @param expression
	 *            表达式内容
	 * @param scale
	 *            未使用
	 * @return
	 */
	public static String executeMathExp(String expression, int scale) {
		// Default for empty input or failure; for "2*3" the code evaluates result=(2*3) and
		// returns the text of the rounded double.
		String result = "0";
		if (expression != null && !expression.equals("")) {
			try {
				NSMeapInterpreterWrapper interpreterWrapper = new NSMeapInterpreterWrapper();
				interpreterWrapper.eval(expression, true);
				result = String.valueOf(interpreterWrapper
						.getDouble(PROP_RESULT));
			} catch (Exception e) {
				Log.e(NSMeapExpressionTools.class.toString(),
						"executeCompExp(...):" + e.getMessage());
			}
		}
		return result;
	}

}
