/*
 * Runs BeanShell snippets through InterpreterWrapper and returns the value left in its result
 * variable as text. Each call builds a fresh interpreter, so no variables carry over between
 * calls, and any failure is swallowed and replaced by a fixed default.
 */
package com.alritro.meap.core.common.reflect;

import android.util.Log;

public class ExpressionTools {
    private static final String PROP_RESULT = "result";

    /**
     * 执行表达式
     * 
     * @param expression
     *            表达式
     * @param varName
     *            变量名
     * @param varValue
     *            变量值
     * @return
     */
    public static String executeExpression(String expression, String varName,
                                           Object varValue) {
        String result = "";
        if (expression == null || expression.equals("")) {
            return result;
        }
        InterpreterWrapper inter = null;
        try {
            inter = new InterpreterWrapper();
            // The variable is set before eval so the expression can refer to it; eval(..., true)
            // wraps the text as result=(...), which is why result is read back afterwards.
            inter.set(varName, varValue);
            inter.eval(expression, true);
            result = inter.getString(PROP_RESULT);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 
     * @param mathExp
     *            数学表达式
     * @return 计算结果
     */
    public static String executeMathExp(String mathExp, int scale) {
        String result = "0";
        if (mathExp == null || mathExp.equals("")) {
            return result;
        }

        // 运算中的四则运算通过BeanShell执行
        InterpreterWrapper bsh = null;
        try {
            bsh = new InterpreterWrapper();
            bsh.eval(mathExp, true);
            // For "1+2" the wrapper evaluates result=(1+2), getDouble parses the stored value and
            // rounds it through NumberUtils.round, and String.valueOf gives the Double's text; any
            // failure, including a non-numeric result, leaves "0".
            result = String.valueOf(bsh.getDouble(PROP_RESULT));
        }
        catch (Exception e) {
            Log.e(ExpressionTools.class.toString(), "executeCompExp(...):"
                    + e.getMessage());
        }
        return result;
    }
}
