package com.alritro.meap.core.dmo;

import java.util.Collection;

/**
 * 数据模型解析器.
 */
public interface IDataBeanParser {

    DataBean parse(String text);

    Class<? extends IEndpoint> getEndpointClassByEndWith(String endWith);

    Class<?>[] getEndpointSupportClass(Class<?>... endpointClass);

    Collection<String> getSupoortEndpointEndWith();

    Collection<Class<? extends IEndpoint>> getSupportEndpoint();

    boolean isSupportType(Class<?> sourceType);

    void registEndpoint(Class<? extends ICustomEndpoint> endpointClass, Class<?>[] targetClass);
}
