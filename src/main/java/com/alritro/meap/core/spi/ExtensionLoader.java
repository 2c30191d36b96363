/*
 * Creates plugin instances from configuration. getExtension looks up the given key in
 * nsmeap_config.properties, treats the value found as a class name, loads it through
 * ClassLoaderUtils and instantiates it with its no-argument constructor.
 */
package com.alritro.meap.core.spi;

import android.content.Context;

import com.alritro.meap.core.common.utils.ClassLoaderUtils;
import com.alritro.meap.core.common.utils.PropertyUtil;
import com.alritro.meap.core.dmo.IDataBeanParser;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;

import java.io.IOException;
import java.util.HashMap;

public class ExtensionLoader<T> {
    private final HashMap<String,T> hashMap = new HashMap<String, T>();
    private final Class<?> type;

    private ExtensionLoader(Class<?> type ){
        this.type = type;
    }

    private String getConfig(String value, Context context)throws IOException {

        PropertyUtil propertyUtil = new PropertyUtil("nsmeap_config.properties");
        return propertyUtil.getProperty(value, context);
    }

    /**
     * Returns a new loader on every call; nothing is shared between loaders.
     */
    public static <T> ExtensionLoader<T> getExtensionLoader(Class<T> type){
        return new ExtensionLoader<T>(type);
    }
    /**
     * Ignores T and the configuration, always returning a new Jackson parser.
     */
    public IDataBeanParser getDefaultExtension(){
        return new JacksonDataBeanParser();
    }
    public T getExtension(String value, Context context)throws IOException,
    IllegalAccessException, InstantiationException, ClassNotFoundException {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("Extension name == null");
        }
        // The cast to T is unchecked, so a configured class of the wrong type fails only where the
        // caller uses the result.
        return (T) ClassLoaderUtils.loadClass(getConfig(value,context)).newInstance();
    }
}
