/*
 * Shows the pad that matches the keyboard's current mode: 1 letters, 2 numbers, 3 symbols.
 */
package com.brinevik.android.view.keyboard;

final class ModeRefreshRunnable implements Runnable {
    final PasswordKeyboard keyboard;

    ModeRefreshRunnable(PasswordKeyboard pk) {
        keyboard = pk;
    }

    @Override
    public final void run() {
        if (keyboard.mode == 1) {
            keyboard.showAbcPad();
        } else if (keyboard.mode == 2) {
            keyboard.showNumPad();
        } else if (keyboard.mode == 3) {
            keyboard.showSignPad();
        } else {
            // Every other mode, including 0, 7, 9 and 11, falls back to the letter pad here.
            keyboard.showAbcPad();
        }

    }
}
