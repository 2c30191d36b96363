/*
 * Extends the BeanShell Interpreter with an eval overload that stores an expression's value in the
 * result variable, typed getters that read interpreter variables with defaults for null, and bean
 * property access by dotted path that BeanUtils carries out. ExpressionTools sets variables, calls
 * eval(script, true) and then reads result back through these getters. Bean access failures come
 * back as EvalError, so callers handle one exception type.
 */
package com.alritro.meap.core.common.reflect;

import bsh.EvalError;
import bsh.Interpreter;

import com.alritro.meap.core.common.utils.BeanUtils;
import com.alritro.meap.core.common.utils.NumberUtils;
import com.alritro.meap.core.util.NSMeapLogger;

import java.math.BigDecimal;

/**
 * BeanShell wrapper class, used for bean bond.
 */
public class InterpreterWrapper extends Interpreter {
    public static final String PROP_REUSULT = "result";

    /**
     * Builds script text for a getter call: attr "name" gives obj.getName() when ex is true and
     * obj.name() otherwise; an empty attr throws from substring.
     */
    private String formatGetMethod(String attr, boolean ex) {
        String formatStr = "";

        if (ex) {
            formatStr = "obj.get"
                    + attr.substring(0, 1).toUpperCase()
                    + attr.substring(1);
        }
        else {
            formatStr = "obj." + attr;
        }

        return formatStr + "()";
    }

    private String formatSetMethod(String attr, String value, boolean ex) {
        String formatStr = "";

        if (ex) {
            formatStr = "obj.set"
                    + attr.substring(0, 1).toUpperCase()
                    + attr.substring(1);
        }
        else {
            formatStr = "obj." + attr;
        }
        // The value is placed between double quotes verbatim, so attr "name" with value "a" and ex
        // true gives obj.setName("a").
        formatStr += "(\"" + value + "\")";

        return formatStr;
    }

    public Object eval(String script, boolean result) throws EvalError {
        // Wrapping as result=(...) makes the expression's value land in the interpreter variable
        // result, which the typed getters then read by name.
        if (result) {
            script = "result=(" + script + ")";
        }
        NSMeapLogger.d("eval" + script);
        return super.eval(script);
    }

    /**
     * 动态调用domain中的get方法
     */
    public String evalGet(String gStr, Object obj) throws EvalError {
        String result = null;
        NSMeapLogger.d("evalGet methodName is" + gStr);
        try {
            Object value = BeanUtils.getPropertyValue(obj, gStr);
            if (value != null) {
                NSMeapLogger.d("evalGet result is:" + value);
                result = value.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Every failure, including the undeclared NoSuchFieldException for a missing getter,
            // becomes an EvalError that carries only the message.
            throw new EvalError(e.getMessage(), null, null);
        }
        return result;
    }

    /**
     * 动态调用domain中的set方法
     */
    public void evalSet(String gStr, String value, Object ojb) throws EvalError {
        NSMeapLogger.d("evalSet methodName is:" + gStr);
        NSMeapLogger.d("evalSet value is:" + value);
        try {
            BeanUtils.setPropertyValue(ojb, gStr, value);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new EvalError(e.getMessage(), null, null);
        }
    }

    public String getString(String str) throws EvalError {
        Object obj = get(str);
        return String.valueOf(obj == null ? "" : obj.toString());
    }

    public Double getDouble(String str) throws EvalError {
        Object obj = get(str);
        // A missing variable reads as 0; a non-numeric value throws NumberFormatException, which
        // is unchecked and not wrapped in EvalError.
        double value = Double.parseDouble(obj == null ? "0" : obj.toString());
        return NumberUtils.round(value);
    }

    public int getInt(String str) throws EvalError {
        Object obj = get(str);
        // parseInt rejects decimal text, so a variable holding 3.0 throws NumberFormatException
        // rather than being truncated.
        return Integer.parseInt(obj == null ? "0" : obj.toString());
    }

    public boolean getBoolean(String str) throws EvalError {
        Object obj = get(str);
        // Boolean.valueOf gives true only for the text true, ignoring case; anything else,
        // including a missing variable, gives false.
        return Boolean.valueOf(obj == null ? "false" : obj.toString());
    }

    public BigDecimal getBigDecimal(String str) throws EvalError {
        Object obj = get(str);
        String value = obj == null ? "0" : obj.toString();

        return new BigDecimal(value);
    }
}
