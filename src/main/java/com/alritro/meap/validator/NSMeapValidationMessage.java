/*
 * Immutable result of one validation: a pass flag and the text that goes with it, both fixed at
 * construction.
 */
package com.alritro.meap.validator;

/**
 * 一条校验结果：是否通过及提示语.
 */
public class NSMeapValidationMessage {

    private final boolean valid;

    private final String message;

    public NSMeapValidationMessage(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
