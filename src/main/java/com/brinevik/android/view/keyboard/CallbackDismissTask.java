/*
 * Closes a callback-mode keyboard. It sends the final input to the callback with the finished flag
 * set to true, hides the keyboard view (8 is View.GONE) and dismisses the dialog, which only the
 * callback constructor creates.
 */
package com.brinevik.android.view.keyboard;

final class CallbackDismissTask
        implements Runnable {
    final PasswordKeyboard owner;

    CallbackDismissTask(PasswordKeyboard paramOwner) {
        this.owner = paramOwner;
    }

    @Override
    public final void run() {
        this.owner.callback.updateDigitNumber(PasswordKeyboard.inputText, this.owner.count, true);
        this.owner.keyboardView.setVisibility(8);
        this.owner.dialog.dismiss();
    }
}
