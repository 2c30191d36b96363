/*
 * Click handler for digit keys. It checks the shared input buffer before appending through
 * PasswordKeyboard.appendInput, which also enforces the length limit.
 */
package com.brinevik.android.view.keyboard;

import android.view.View;
import android.widget.Button;

final class DigitKeyListener
        implements View.OnClickListener {
    final PasswordKeyboard owner;

    DigitKeyListener(PasswordKeyboard paramOwner) {
        this.owner = paramOwner;
    }

    @Override
    public final void onClick(View paramView) {
        Button button = (Button) paramView;
        String key = button.getText().toString();

        // A decimal point is refused when the input already contains one or is still empty.
        if ((((key.equals(".")) && (PasswordKeyboard.inputText.indexOf(".") != -1))) || (((key.equals(".")) && (PasswordKeyboard.inputText.length() == 0)))) {
            return;
        }
        // at most two digits after the decimal point
        if ((PasswordKeyboard.inputText.indexOf(".") != -1) && (PasswordKeyboard.inputText.indexOf(".") == PasswordKeyboard.inputText.length() - 3)) {
            return;
        }
        this.owner.appendInput(button.getText().toString());
    }
}
