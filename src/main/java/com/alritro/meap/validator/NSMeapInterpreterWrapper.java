/*
 * Extends the BeanShell Interpreter so callers can evaluate an expression whose value lands in the
 * variable result and then read any variable back as a typed value. Each typed getter reads the
 * variable with get, substitutes a default when it is null and parses its text form. The property
 * helpers read and write bean properties through BeanUtils and turn any failure into an EvalError.
 */
package com.alritro.meap.validator;

import bsh.EvalError;
import bsh.Interpreter;

import com.alritro.meap.core.common.utils.BeanUtils;
import com.alritro.meap.core.common.utils.NumberUtils;

import java.math.BigDecimal;

public class NSMeapInterpreterWrapper extends Interpreter {

	public static final String PROP_REUSULT = "result";

	private String formatGetMethod(String name, boolean isMethod) {
		StringBuilder buff = new StringBuilder(10);
		if (isMethod) {
			// For name "age" and isMethod true this builds obj.getAge(); with isMethod false it
			// builds obj.age().
			buff.append("obj.get");
			buff.append(name.substring(0, 1).toUpperCase());
			buff.append(name.substring(1));
		} else {
			buff.append("obj.");
			buff.append(name);
		}
		buff.append("()");
		return buff.toString();
	}

	private String formatSetMethod(String name, String value, boolean isMethod) {
		StringBuilder buff = new StringBuilder(10);
		if (isMethod) {
			buff.append("obj.set");
			buff.append(name.substring(0, 1).toUpperCase());
			buff.append(name.substring(1));
		} else {
			buff.append("obj.");
			buff.append(name);
		}
		buff.append("(\"").append(value).append("\")");
		return buff.toString();
	}

	public Object eval(String expression, boolean toResult) throws EvalError {
		// With toResult, "a+b" is run as result=(a+b), so getString("result") or another getter
		// reads its value afterwards.
		String exp = toResult ? ("result=(" + expression + ")") : expression;
		return super.eval(exp);
	}

	public String evalGet(String propertyName, Object obj) throws EvalError {
		try {
			Object result = BeanUtils.getPropertyValue(obj, propertyName);
			return result != null ? result.toString() : null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new EvalError(e.getMessage(), null, null);
		}
	}

	public void evalSet(String propertyName, String value, Object obj) throws EvalError {
		try {
			BeanUtils.setPropertyValue(obj, propertyName, value);
		} catch (Exception e) {
			e.printStackTrace();
			throw new EvalError(e.getMessage(), null, null);
		}
	}

	public BigDecimal getBigDecimal(String name) throws EvalError {
		Object result = get(name);
		return new BigDecimal(result == null ? "0" : result.toString());
	}

	public boolean getBoolean(String name) throws EvalError {
		Object result = get(name);
		// Only text equal to true, ignoring case, gives true; null and any other text give false.
		return Boolean.valueOf(result == null ? "false" : result.toString());
	}

	public Double getDouble(String name) throws EvalError {
		Object result = get(name);
		Double d = Double
				.parseDouble(result == null ? "0" : result.toString());
		return NumberUtils.round(d);
	}

	public int getInt(String name) throws EvalError {
		Object result = get(name);
		// A null variable reads as 0; text that is not an integer, such as "2.5", throws
		// NumberFormatException.
		return Integer.parseInt(result == null ? "0" : result.toString());
	}

	public String getString(String name) throws EvalError {
		Object result = get(name);
		return String.valueOf(result == null ? "" : result.toString());
	}

}
