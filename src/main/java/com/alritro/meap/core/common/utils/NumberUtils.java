package com.alritro.meap.core.common.utils;

import java.math.BigDecimal;

/**
 * 数值工具.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** 四舍五入到两位小数. */
    public static Double round(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
