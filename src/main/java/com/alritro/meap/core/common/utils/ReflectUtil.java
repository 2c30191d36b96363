package com.alritro.meap.core.common.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 反射工具.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** 公有的单参数setXxx方法. */
    public static Method[] getSetters(Class<?> clazz) {
        List<Method> setters = new ArrayList<Method>();
        for (Method method : clazz.getMethods()) {
            if (method.getName().startsWith("set") && method.getName().length() > 3
                    && method.getParameterTypes().length == 1 && !Modifier.isStatic(method.getModifiers())) {
                setters.add(method);
            }
        }
        return setters.toArray(new Method[setters.size()]);
    }

    /** "setName"/"getName"/"isName" 转为 "name"，其他为null. */
    public static String getProperty(String methodName) {
        if (methodName == null) {
            return null;
        }
        int start = methodName.startsWith("set") || methodName.startsWith("get") ? 3 : methodName.startsWith("is") ? 2 : -1;
        if (start < 0 || methodName.length() <= start) {
            return null;
        }
        return Character.toLowerCase(methodName.charAt(start)) + methodName.substring(start + 1);
    }

    /** 元素为对象（非基本类型）的数组，可按Object[]处理. */
    public static boolean isPrimitiveArray(Class<?> clazz) {
        return clazz != null && clazz.isArray() && !clazz.getComponentType().isPrimitive();
    }

    /** 数组各元素都是包装类型、字符串或日期. */
    public static boolean isPrimitiveAllClass(Object[] array) {
        if (array == null) {
            return false;
        }
        for (Object item : array) {
            if (!(item instanceof Number || item instanceof String || item instanceof Boolean
                    || item instanceof Character || item instanceof Date || item instanceof Enum)) {
                return false;
            }
        }
        return true;
    }

    /** 调用无参方法，目标为null时返回null. */
    public static Object getInvokeReturn(Object target, String methodName) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
