package com.alritro.meap.core.dmo;

import java.io.Serializable;

/**
 * 数据模型的值（元素属性）.
 */
public interface IEndpoint extends Serializable {

    Object getValue();

    /** JSON形式的值（字符串带引号）. */
    String toJsonValue();

    /** XML形式的值（已转义）. */
    String toXmlValue();

    /** 由Java对象设值，返回自身. */
    IEndpoint setByTarget(Object target);
}
