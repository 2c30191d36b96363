/*
 * Date parsing and formatting with a pattern, a fresh formatter each time.
 */
package com.alritro.meap.core.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** 按格式解析，空串为null，格式不符抛IllegalArgumentException. */
    public static Date parse(String text, String pattern) {
        if (ValidateUtil.isNull(text)) {
            return null;
        }
        try {
            // SimpleDateFormat is not thread-safe, so each call makes one; Locale.US keeps month
            // names and digits independent of the device locale; surrounding blanks are trimmed.
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String format(Date date, String pattern) {
        // A null date formats to "".
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
