package com.alritro.meap.validator.validators;

import com.alritro.meap.core.exception.NSMeapValidationException;
import com.alritro.meap.validator.NSMeapValidationMessage;

import java.net.MalformedURLException;
import java.net.URL;

public class NSMeapURLValidator extends NSMeapFieldValidatorSupport {
    /**
     * Returns true only when java.net.URL accepts the text, which checks protocol and syntax
     * without opening a connection; null gives false.
     */
    private boolean verifyUrl(String url) {
        boolean isURL = false;
        if (url != null) {
            if (url.startsWith("https://")) {
                url = "http://" + url.substring(8);
            }
            try {
                new URL(url);
                isURL = true;
            } catch (MalformedURLException ex) {
            }
        }
        return isURL;
    }

    @Override
    public NSMeapValidationMessage validate(Object object)
            throws NSMeapValidationException {
        Object fieldValue = this.getFieldValue(this.getFieldName(), object);
        if (fieldValue != null) {
            if (fieldValue.toString().length() != 0) {
                // The class check is exact, so a non-String value such as an Integer fails even
                // when its text reads like a URL.
                if (fieldValue.getClass().equals(String.class) && this.verifyUrl((String) fieldValue)) {
                    return this.addFieldError(true);
                } else {
                    return this.addFieldError(false);
                }
            } else {
                return this.addFieldError(true);
            }
        }
        return this.addFieldError(true);
    }
}
