/*
 * Makes random identifiers as UUID text with the hyphens removed, leaving 32 lowercase hex
 * characters.
 */
package com.alritro.meap.core.common;

import java.util.UUID;

/**
 * UUID工具.
 */
public final class UUIDTools {

    private UUIDTools() {
    }

    /** 32位随机UUID（无"-"）. */
    public static String getUUIDRANDOM() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
