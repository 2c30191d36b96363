/*
 * Closes any Closeable with one static call; an IOException raised by close is printed and
 * swallowed, so the caller carries on as if the close succeeded.
 */
package com.brinevik.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /**
     * Closes quietly; a null stream is skipped.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
