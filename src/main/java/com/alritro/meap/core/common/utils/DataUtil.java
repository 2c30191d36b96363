/*
 * Builds a growable list from any number of values.
 */
package com.alritro.meap.core.common.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 集合工具.
 */
public final class DataUtil {

    private DataUtil() {
    }

    /** 可修改的列表. */
    @SafeVarargs
    public static <T> List<T> getList(T... values) {
        List<T> list = new ArrayList<T>();
        // A null array gives an empty list, as does a call with no arguments.
        if (values != null) {
            Collections.addAll(list, values);
        }
        return list;
    }
}
