/*
 * Holds one process-wide string in a static field; each set replaces the value seen by every later
 * reader.
 */
package com.brirevia.mbank.common;

/**
 * 临时缓存
 * 
 */
public final class TempStore {
    private static String value = "";

    public static String getValue() {
        return value;
    }

    public static void setValue(String value) {
        TempStore.value = value;
    }

}
