package com.brinevik.utils;

import com.alritro.meap.core.common.utils.StringUtil;

/**
 * Name kept for the callers; the check itself is the SDK's StringUtil.isEmpty.
 */
public final class StringUtils2 {
    public static boolean isEmpty(String input) {
        return StringUtil.isEmpty(input);
    }
}
