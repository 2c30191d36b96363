package com.alritro.meap.core.common.utils;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 常用校验.
 */
public final class ValidateUtil {

    private ValidateUtil() {
    }

    /** null或去空白后为空串. */
    public static boolean isNull(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNotNull(String value) {
        return !isNull(value);
    }

    public static boolean isNullArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqualsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** 整串匹配正则，null不匹配. */
    public static boolean isRegex(String value, String regex) {
        return value != null && regex != null && Pattern.matches(regex, value);
    }
}
