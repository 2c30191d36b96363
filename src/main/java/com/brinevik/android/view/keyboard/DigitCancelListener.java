/*
 * Reports the input to the callback when the keyboard dialog is cancelled, and marks the report as
 * a cancel rather than a confirm.
 */
package com.brinevik.android.view.keyboard;

import android.content.DialogInterface;

final class DigitCancelListener implements DialogInterface.OnCancelListener {
    final PasswordKeyboard keyboard;
    private final DigitNumberCallback callback;

    DigitCancelListener(PasswordKeyboard pk,
                        DigitNumberCallback digitNumberCallback) {
        keyboard = pk;
        this.callback = digitNumberCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // inputText is read through the class, not this keyboard, so the callback gets that shared
        // static buffer along with this keyboard's own count.
        this.callback.updateDigitNumber(PasswordKeyboard.inputText, keyboard.count, true);
    }
}
