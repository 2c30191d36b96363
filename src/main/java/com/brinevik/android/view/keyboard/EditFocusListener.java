/*
 * Closes the password keyboard as soon as the edit field it serves loses focus; gaining focus does
 * nothing here.
 */
package com.brinevik.android.view.keyboard;

import android.view.View;

final class EditFocusListener implements View.OnFocusChangeListener {
    final PasswordKeyboard keyboard;

    EditFocusListener(PasswordKeyboard pk) {
        keyboard = pk;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus == false) {
            keyboard.dismiss();
        }
    }
}
