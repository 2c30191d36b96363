/*
 * Converts loosely typed values, mostly strings and string arrays, into a target class, and reads
 * or writes JavaBean properties named by a dotted path such as bDomain.cDomain.orderNo. Reading
 * walks the path through public getX or isX methods found by getPropertyReadMethod. Writing walks
 * the same way, creates missing intermediate objects, finds a setX whose parameter type matches
 * the getter's return type, and passes the value through convert first. All members are static and
 * keep no state. A path segment with no public getter is reported by throwing NoSuchFieldException
 * through sneakyThrow, although no signature declares it.
 */
package com.alritro.meap.core.common.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class BeanUtils {
    /**
     * Returns value converted to clazz, or null when value is null, when no branch matches, or
     * when any conversion throws. The isInstance check runs first, so a value already of the
     * target type, including a String[] for String[].class, is returned unchanged.
     */
    public static Object convert(Class clazz, Object value) {
        Object obj = null;
        if (null == value) {
            return obj;
        }

        try {
            if (clazz.isInstance(value)) {
                obj = value;
            }
            else if (clazz.equals(String.class)) {
                obj = value.toString();
            }
            else if (clazz.equals(java.lang.Integer.class)) {
                // Numeric and date conversions go through the value's text form and the Tools
                // helpers; for example, an Integer target with value "12" is built from
                // Tools.toInteger applied to "12".
                obj = new Integer(Tools.toInteger(value.toString()));
            }
            else if (clazz.equals(java.lang.Long.class)) {
                obj = new Long(Tools.toLong(value.toString()));
            }
            else if (clazz.equals(java.lang.Float.class)) {
                obj = new Float(Tools.toFloat(value.toString()));
            }
            else if (clazz.equals(java.lang.Double.class)) {
                obj = new Double(Tools.toDouble(value.toString()));
            }
            else if (clazz.equals(int.class)) {
                obj = new Integer(Tools.toInteger(value.toString()));
            }
            else if (clazz.equals(long.class)) {
                obj = new Long(Tools.toLong(value.toString()));
            }
            else if (clazz.equals(float.class)) {
                obj = new Float(Tools.toFloat(value.toString()));
            }
            else if (clazz.equals(double.class)) {
                obj = new Double(Tools.toDouble(value.toString()));
            }
            else if (clazz.equals(BigDecimal.class)) {
                obj = Tools.toBigDecimal(value.toString());
            }
            else if (clazz.equals(Timestamp.class)) {
                obj = Tools.toTimestamp(value.toString());
            }
            else if (clazz.equals(Date.class)) {
                obj = Tools.toDate(value.toString());
            }
            else if (clazz.equals(boolean.class)) {
                // Only the exact lowercase text true gives true, so "TRUE" or "1" give false. The
                // Boolean wrapper class has no branch, so it converts only when value already is a
                // Boolean.
                obj = new Boolean("true".equals(value.toString()));
            }
            else if (clazz.equals(String[].class)) {
                // A single value becomes a one-element array, so "a" gives {"a"}.
                String sTmp[] = {value.toString()};
                obj = sTmp;
            }
            else if (clazz.equals(int[].class)) {
                // Typed array targets are filled only from a value whose class is exactly
                // String[], converting element by element; any other value leaves the result null.
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    int[] propArrays = new int[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = Tools.toInteger(strPropArrays[i]);
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(long[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    long[] propArrays = new long[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = Tools.toLong(strPropArrays[i]);
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(float[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    float[] propArrays = new float[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = Tools.toFloat(strPropArrays[i]);
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(double[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    double[] propArrays = new double[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = Tools.toDouble(strPropArrays[i]);
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(Integer[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    Integer[] propArrays = new Integer[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = new Integer(Tools.toInteger(strPropArrays[i]));
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(Long[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    Long[] propArrays = new Long[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = new Long(Tools.toLong(strPropArrays[i]));
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(Float[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    Float[] propArrays = new Float[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = new Float(Tools.toFloat(strPropArrays[i]));
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(Double[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    Double[] propArrays = new Double[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = new Double(Tools.toDouble(strPropArrays[i]));
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(Date[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    Date[] propArrays = new Date[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = Tools.toDate(strPropArrays[i]);
                    }
                    obj = propArrays;
                }
            }
            else if (clazz.equals(BigDecimal[].class)) {
                if (value.getClass().equals(String[].class)) {
                    String[] strPropArrays = (String[])value;
                    BigDecimal[] propArrays = new BigDecimal[strPropArrays.length];
                    for (int i = 0; i < propArrays.length; i++) {
                        propArrays[i] = Tools.toBigDecimal(strPropArrays[i]);
                    }
                    obj = propArrays;
                }
            }
        }
        catch (Exception e) {
            // 转换失败返回null
        }
        return obj;
    }

    public static Method getPropertyReadMethod(Class beanClass, String propertyName) {
        Method meth = null;

        try {
            // Only the first letter is upper-cased, so orderNo leads to getOrderNo and then
            // isOrderNo. An empty name throws StringIndexOutOfBoundsException, which is not caught
            // here.
            String sMethodName = new StringBuilder().append(propertyName.substring(0, 1).toUpperCase()).append(propertyName.substring(1, propertyName.length())).toString();

            // getMethod finds only public no-argument methods, inherited ones included. The is
            // form is tried only when no getter exists, and if both are missing null is returned.
            try {
                // 尝试Getter方式访问
                meth = beanClass.getMethod("get" + sMethodName, new Class[0]);
            }
            catch (NoSuchMethodException e) {
                // 尝试Is方式访问
                meth = beanClass.getMethod("is" + sMethodName, new Class[0]);
            }
        }
        catch (NoSuchMethodException e) {
            // 没有找到访问值的方法
        }
        return meth;
    }

    /**
     * 根据属性名获取domain的属性值，属性名可以是domain中是属性，也可以是domain中的引用的属性. 如:<br>
     * domain:有aDomain.bDomain.cDomain<br>
     * aDomain:type和aText<br>
     * bDomain:name和bText<br>
     * cDomain:orderNo<br>
     * 则 getPropertyValue(aDomain, 'type') 返回 aDomain.type<br>
     * 则 getPropertyValue(aDomain, 'aText') 返回 aDomain.aText; <br>
     * 则 getPropertyValue(aDomain, 'bDomain.name') 返回 aDomain.bDomain.name; <br>
     * 则 getPropertyValue(aDomain, 'bDomain.cDomain.orderNo')返回 aDomain.bDomain.cDomain.orderNo;<br>
     * 
     * @param obj
     *            包含属性的Domain
     * @param propertyPath
     *            要获取的属性名
     * @return Object 属性的值
     */
    public static Object getPropertyValue(Object obj,
                                          String propertyPath) {
        Object value = null;

        // A null object yields null for any path.
        if (obj != null) {
            int dotIndex = propertyPath.indexOf(".");

            try {
                if (dotIndex != -1) {
                    String belongProperty = propertyPath.substring(0, dotIndex);
                    // The path splits at its first dot: for bDomain.cDomain.orderNo the getter for
                    // bDomain runs first, then the rest, cDomain.orderNo, is resolved on that
                    // result in the same way.
                    Object belongValue = getPropertyValue(obj,
                            belongProperty);

                    // A null link anywhere in the chain ends the walk with null rather than an
                    // error.
                    if (belongValue != null) {
                        value = getPropertyValue(belongValue, propertyPath
                                .substring(dotIndex + 1, propertyPath.length()));
                    }
                }
                else {
                    Method methodGet = getPropertyReadMethod(obj.getClass(), propertyPath);

                    if ((methodGet != null) && Modifier.isPublic(methodGet.getModifiers())) {
                        // Any exception from the getter, for example one wrapped in
                        // InvocationTargetException, is swallowed by the general catch and gives
                        // null.
                        value = methodGet.invoke(obj, new Object[0]);
                    }
                    else {
                        // Thrown so the catch below can rethrow it; without a public getter the
                        // caller gets NoSuchFieldException, which each enclosing recursive call
                        // catches and rethrows again.
                        throw new NoSuchFieldException();
                    }
                }
            }
            catch (NoSuchFieldException e) {
                // 找不到属性时将异常抛给调用者(不在方法签名中声明)
                throw sneakyThrow(e);
            }
            catch (Exception e) {
                // 忽略异常,所有异常都认为找不到这个属性
            }
        }
        return value;
    }

    public static Method getPropertyWriteMethod(Class beanClass, String propertyName) {
        Method metWrite = null;
        // The setter is looked up with the getter's return type as its single parameter. A
        // property with no getter, or whose setter takes a different type, has no write method,
        // and null is returned.
        Method methodGet = getPropertyReadMethod(beanClass, propertyName);

        if (methodGet != null) {
            try {
                Class[] params = new Class[1];
                params[0] = methodGet.getReturnType();
                metWrite = beanClass.getMethod("set" + new StringBuilder().append(propertyName.substring(0, 1).toUpperCase()).append(propertyName.substring(1, propertyName.length())).toString(), params);
            }
            catch (Exception e) {
                // 忽略异常
            }
        }

        return metWrite;
    }

    /**
     * 根据属性名设置domain的属性值，属性名可以是domain中是属性，也可以是domain中的引用的属性. 如:<br>
     * domain:有aDomain.bDomain.cDomain<br>
     * aDomain:type和aText<br>
     * bDomain:name和bText<br>
     * cDomain:orderNo<br>
     * 则在 aDomain中 type = '111', setPropertyValue(aDomain,'type','222');
     * 则结果aDomain的type = '222'<br>
     * 则 setPropertyValue(aDomain, 'bDomain.name','222') 返回 aDomain.bDomain.name =
     * 222; <br>
     * 则 setPropertyValue(aDomain, 'bDomain.cDomain.orderNo','222') 返回
     * aDomain.bDomain.cDomain.orderNo = '222';<br>
     * 
     * @param obj
     *            包含属性的Domain
     * @param propertyPath
     *            要设置的属性名
     * @param values
     *            要设置的属性值
     */
    public static void setPropertyValue(Object obj,
                                       String propertyPath, Object values) throws IllegalAccessException,
                                                                          InstantiationException,
                                                                          InvocationTargetException {
        // Each pass strips the first segment and moves obj to that property's value. For
        // bDomain.name with value "222", the first pass moves to the bDomain object and leaves
        // name, and the second pass calls its setter and breaks.
        while (true) {
            int dotIndex = propertyPath.indexOf(".");
            if (dotIndex == -1) {
                
                    Method methSet = getPropertyWriteMethod(obj.getClass(), propertyPath);
                    // With no public setter the write is skipped silently and the loop still ends.
                    if ((methSet != null) && Modifier.isPublic(methSet.getModifiers())) {
                        // 调用方法写入属性值
                        Class[] params = methSet.getParameterTypes();
                        // The setter's parameter type drives the conversion, so "222" reaches an
                        // Integer setter as the result of convert. If convert fails, null is
                        // passed, which a primitive parameter rejects with
                        // IllegalArgumentException.
                        Object val = convert(params[0], values);
                        methSet.invoke(obj, new Object[]{val});

                    }
                    break;
               
            }
            else {
                String belongProperty = propertyPath.substring(0, dotIndex);
                // Reading the parent may throw the undeclared NoSuchFieldException when it has no
                // public getter.
                Object belongValue = getPropertyValue(obj, belongProperty);
                if (belongValue == null) {
                    Method methGet = getPropertyReadMethod(obj.getClass(), belongProperty);
                    if (methGet != null) {
                        // A missing intermediate object is created from the getter's return type,
                        // which needs an accessible no-argument constructor; otherwise
                        // InstantiationException or IllegalAccessException reaches the caller. It
                        // is then stored through the one-segment recursive call, where convert
                        // passes it through unchanged because it already is an instance of the
                        // setter's type.
                        belongValue = methGet.getReturnType().newInstance();
                        setPropertyValue(obj,
                                belongProperty, belongValue);
                    }
                }
                propertyPath = propertyPath.substring(dotIndex + 1, propertyPath.length());
                obj = belongValue;
            }
        }
    }

    /**
     * Casting to the erased type parameter lets a checked exception be thrown without declaring
     * it. The RuntimeException return type exists only so callers can write throw sneakyThrow(e),
     * and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
