package com.brinevik.android.view.keyboard;

/**
 * Takes the EditText form's keyboard window off the screen. dismissed is true while that window
 * is up (show() sets it), so a second hide does nothing and the next touch shows the pad again.
 */
final class HideKeyboardTask implements Runnable {
    final PasswordKeyboard keyboard;

    HideKeyboardTask(PasswordKeyboard pk) {
        keyboard = pk;
    }

    @Override
    public final void run() {
        if (keyboard.dismissed) {
            keyboard.windowManager.removeView(keyboard.keyboardView);
            keyboard.dismissed = false;
        }
    }
}
