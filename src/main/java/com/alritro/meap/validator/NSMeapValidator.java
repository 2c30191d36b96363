/*
 * Contract for a check on one object, returning a pass flag with its message.
 */
package com.alritro.meap.validator;

import com.alritro.meap.core.exception.NSMeapValidationException;

/**
 * 校验器：校验对象（字段名到值的Map）并给出结果.
 */
public interface NSMeapValidator {

    NSMeapValidationMessage validate(Object object) throws NSMeapValidationException;
}
