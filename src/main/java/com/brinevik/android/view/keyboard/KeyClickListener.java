/*
 * Appends the text of a tapped character key to the password input.
 */
package com.brinevik.android.view.keyboard;

import android.view.View;
import android.widget.Button;

final class KeyClickListener implements View.OnClickListener {
    final PasswordKeyboard keyboard;

    KeyClickListener(PasswordKeyboard pk) {
        keyboard = pk;
    }

    @Override
    public final void onClick(View v) {
        String debugInfo = "-------------isWebKeyBoard:" + keyboard.callbackMode + ",inputMaxLength:" + keyboard.maxLength;

        // In callback mode input stops at maxLength: with maxLength 6, a seventh tap is ignored
        // once count reaches 6. Outside callback mode no limit is applied here.
        if (keyboard.callbackMode && keyboard.count >= keyboard.maxLength) {
            return;
        }
        Button button = (Button) v;
        PasswordKeyboard.appendText(keyboard, button.getText().toString());
    }
}
