package com.brinevik.utils;

import com.alritro.meap.core.common.utils.StringUtil;

/**
 * Account kinds used at login and registration: "02" e-mail, "03" mobile number. The format checks
 * are the SDK's StringUtil ones.
 */
public final class AccountTypeChecker {
    public static boolean isEmail(String account) {
        return StringUtil.isEmail(account);
    }

    public static boolean isMobile(String account) {
        return StringUtil.isHandset(account);
    }

    public static boolean isMobileNumber(String account) {
        return isMobile(account);
    }

    public static boolean isType02(String account) {
        return isEmail(account);
    }

    public static boolean isType03(String account) {
        return isMobile(account);
    }

    public static boolean isAllDigits(String account) {
        return !StringUtils.isEmpty(account) && StringUtil.isNumeric(account);
    }

    /**
     * A user name holds only letters, digits and underscores.
     */
    public static boolean isValidUsername(String account) {
        return account != null && account.matches("[A-Za-z0-9_]+");
    }
}
