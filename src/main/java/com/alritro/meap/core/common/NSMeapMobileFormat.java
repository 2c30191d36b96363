/*
 * Checks one stored number against the mainland mobile pattern.
 */
package com.alritro.meap.core.common;

/**
 * 中国大陆手机号格式：11位，1开头，第二位3-9.
 */
public class NSMeapMobileFormat {

    private final String phone;

    public NSMeapMobileFormat(String phone) {
        this.phone = phone;
    }

    public boolean isLawful() {
        // matches needs the whole string to fit, so 13812345678 passes; null or extra spaces fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
