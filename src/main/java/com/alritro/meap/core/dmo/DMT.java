package com.alritro.meap.core.dmo;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Endpoint注解，用来描述Endpoint的类型.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DMT {

    /**
     * Endpoint的类型后缀.
     * 
     * 
     * @return 类型后缀
     */
    String suffix();

}
