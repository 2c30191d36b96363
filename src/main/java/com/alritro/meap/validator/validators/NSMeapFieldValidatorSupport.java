/*
 * Base for validators of one named field; subclasses report through addFieldError, which builds a
 * result from the given flag and the inherited prefix joined to the message.
 */
package com.alritro.meap.validator.validators;

import com.alritro.meap.validator.NSMeapValidationMessage;

/**
 * 针对一个字段的校验器：结果的提示语为前缀加消息.
 */
public abstract class NSMeapFieldValidatorSupport extends NSMeapValidatorSupport {

    private String fieldName;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    protected NSMeapValidationMessage addFieldError(boolean valid) {
        return new NSMeapValidationMessage(valid, getMessagePrefix() + getMessage());
    }
}
