package com.alritro.meap.core.common.utils;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 流工具.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /** 读完全部行，行间以换行连接. */
    public static String read(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }
}
