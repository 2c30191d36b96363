package com.alritro.meap.core.common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取assets中的properties文件（UTF-8）.
 */
public class PropertyUtil {

    private final String fileName;

    public PropertyUtil(String fileName) {
        this.fileName = fileName;
    }

    /** 键不存在时为null；文件不存在抛FileNotFoundException. */
    public String getProperty(String key, Context context) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            String value = properties.getProperty(key);
            return value == null ? null : value.trim();
        } finally {
            in.close();
        }
    }
}
