package com.brinevik.android.view.keyboard;

import android.view.View;

final class ShowKeyboardRunnable implements Runnable {
    final PasswordKeyboard keyboard;

    ShowKeyboardRunnable(PasswordKeyboard pk) {
        keyboard = pk;
    }

    @Override
    public final void run() {
        // Modes other than 2 and 3 show the letter pad.
        if (this.keyboard.mode == 1) {
            keyboard.showAbcPad();
        } else if (keyboard.mode == 2) {
            keyboard.showNumPad();
        } else if (keyboard.mode == 3) {
            keyboard.showSignPad();
        } else {
            keyboard.showAbcPad();
        }

        // The keyboard views are made visible before dialog.show(), so the dialog opens with the
        // pad already showing. The EditText form has no dialog: show() put the pad in a window.
        keyboard.keyBoardLayout.setVisibility(View.VISIBLE);
        keyboard.keyboardView.setVisibility(View.VISIBLE);

        if (keyboard.callbackMode) {
            keyboard.dialog.show();
        }
    }
}
