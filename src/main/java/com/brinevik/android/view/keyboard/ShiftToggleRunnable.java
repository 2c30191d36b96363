/*
 * Flips the letter pad between lower and upper case, with isShown serving as the upper-case flag.
 * Each run rewrites the text of every letter key and swaps the background of the shift key,
 * funcButtons[1]. Locale.ROOT keeps the case mapping independent of the device locale.
 */
package com.brinevik.android.view.keyboard;

import com.brinevik.basic.R;

import java.util.Locale;

final class ShiftToggleRunnable implements Runnable {
    final PasswordKeyboard keyboard;

    ShiftToggleRunnable(PasswordKeyboard pk) {
        keyboard = pk;
    }

    @Override
    public final void run() {
        if (keyboard.isShown) {
            keyboard.isShown = false;
            for (int i = 0; i < keyboard.abcButtons.length; i++) {
                keyboard.abcButtons[i].setText(keyboard.abcButtons[i].getText()
                        .toString().toLowerCase(Locale.ROOT));
            }
            keyboard.funcButtons[1].setBackgroundResource(R.drawable.key_shift_bg);
        } else {
            keyboard.isShown = true;
            for (int j = 0; j < keyboard.abcButtons.length; j++) {
                keyboard.abcButtons[j].setText(keyboard.abcButtons[j].getText().toString().toUpperCase(Locale.ROOT));
            }
            keyboard.funcButtons[1].setBackgroundResource(R.drawable.key_shift_bg2);
        }
    }
}
