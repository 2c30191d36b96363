/*
 * Base for validators that read fields from a Map of parameter values and keep message prefix,
 * message and validator type as plain bean properties.
 */
package com.alritro.meap.validator.validators;

import com.alritro.meap.core.exception.NSMeapValidationException;
import com.alritro.meap.validator.NSMeapValidator;

import java.util.Map;

public abstract class NSMeapValidatorSupport implements NSMeapValidator {
    private String messagePrefix = "";
    private String message = "";
    private String validatorType;

    /**
     * Casts the object to a Map and looks up the name; a missing key and a key mapped to null both
     * raise NSMeapValidationException, so the result is never null, and a non-Map argument throws
     * ClassCastException.
     */
    protected Object getFieldValue(String fieldName, Object object)
            throws NSMeapValidationException {
        Map<?, ?> parameterValueMap = (Map<?, ?>) object;
        Object fieldValue = parameterValueMap.get(fieldName);
        if (fieldValue == null) {
            throw new NSMeapValidationException("no such field: " + fieldName);
        }
        return fieldValue;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagePrefix() {
        return messagePrefix;
    }

    public String getValidatorType() {
        return validatorType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagePrefix(String messagePrefix) {
        this.messagePrefix = messagePrefix;
    }

    public void setValidatorType(String validatorType) {
        this.validatorType = validatorType;
    }
}
