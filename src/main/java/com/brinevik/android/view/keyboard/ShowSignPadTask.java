/*
 * Posts a ModeLayoutUpdater with code 3 to the keyboard's handler, so the layout change runs one
 * queue turn after this task.
 */
package com.brinevik.android.view.keyboard;

final class ShowSignPadTask
        implements Runnable {
    final PasswordKeyboard owner;

    ShowSignPadTask(PasswordKeyboard paramOwner) {
        this.owner = paramOwner;
    }

    @Override
    public final void run() {
        this.owner.handler.post(new ModeLayoutUpdater(this.owner, 3));
    }
}
