package com.alritro.meap.core.common.reflect;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 执行反射操作
 *
 */
public class Executor {

    /**
     * 调用对象的方法
     * 
     * @param ob
     * @param m
     * @param parameter
     * @return
     */
    public static Object executeMethod(Object ob, Method m,
	    Object... parameter) throws IllegalAccessException,
	    InvocationTargetException {
	// The varargs array is passed on as the argument list. For a static method, ob is ignored.
	return m.invoke(ob, parameter);
    }

    /**
     * 查找方法
     * 
     * @param ob
     *            方法所在的对象
     * @param name
     *            方法名称
     * @param parameterTypes
     *            参数类型
     * @return
     */
    public static Method findMethod(Object ob, String name,
	    Class[] parameterTypes) {
	Method m = null;
	try {
	    // getMethod finds only public methods, inherited ones included, and needs the exact
	    // parameter types.
	    m = ob.getClass().getMethod(name, parameterTypes);
	} catch (NoSuchMethodException e) {
	    Log.e(Executor.class.toString(), "NoSuchMethodException:  " + name);
	}

	// Null when no such method exists; the miss is only logged.
	return m;
    }
}
