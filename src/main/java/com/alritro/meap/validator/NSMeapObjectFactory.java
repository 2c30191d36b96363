/*
 * Creates a validator by loading the named class and calling its no-argument constructor, then
 * sets each configuration entry on the validator property of the same name.
 */
package com.alritro.meap.validator;

import com.alritro.meap.core.common.utils.BeanUtils;
import com.alritro.meap.core.common.utils.ClassLoaderUtils;

import java.util.Map;

/**
 * 按类名建校验器，并把配置参数写入同名属性.
 */
public final class NSMeapObjectFactory {

    private NSMeapObjectFactory() {
    }

    public static NSMeapValidator buildValidator(String className, Map<String, String> params, Object obj) throws Exception {
        NSMeapValidator validator = (NSMeapValidator) ClassLoaderUtils.loadClass(className).newInstance();
        // A null map leaves the new validator with its default property values.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                BeanUtils.setPropertyValue(validator, param.getKey(), param.getValue());
            }
        }
        return validator;
    }
}
