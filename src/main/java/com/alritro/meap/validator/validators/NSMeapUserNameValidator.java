/*
 * Validates a username field by calling StringUtil.isEnglish on each character in turn; null and
 * empty values pass, and the first rejected character ends the loop with addFieldError(false).
 */
package com.alritro.meap.validator.validators;

import com.alritro.meap.core.exception.NSMeapValidationException;
import com.alritro.meap.validator.NSMeapValidationMessage;

public class NSMeapUserNameValidator extends NSMeapFieldValidatorSupport {

    @Override
    public NSMeapValidationMessage validate(Object object)
            throws NSMeapValidationException {
        String fieldName = this.getFieldName();
        // The cast throws ClassCastException if the field holds anything other than a String.
        String username = (String) this.getFieldValue(fieldName, object);
        if (username != null) {
            if (username.length() > 0) {
                for (int i = 0; i < username.length(); i++) {
                    // Each character is wrapped as a one-character String, since isEnglish is
                    // called with a String.
                    String firstC = String.valueOf(username.charAt(i));
                    boolean isEnglish = StringUtil.isEnglish(firstC);
                    if (!isEnglish) {
                        return this.addFieldError(false);
                    }
                }
                return this.addFieldError(true);
            } else {
                return this.addFieldError(true);
            }
        }else {
            return this.addFieldError(true);
        }
    }

}
