/*
 * Click handler that ModeLayoutUpdater installs on the clear key in modes 7 and 9; a tap clears
 * the keyboard's input.
 */
package com.brinevik.android.view.keyboard;

import android.view.View;

final class ClearSignListener implements View.OnClickListener {
    final ModeLayoutUpdater parent;

    ClearSignListener(ModeLayoutUpdater pl) {
        parent = pl;
    }

    @Override
    public final void onClick(View v) {
        parent.keyboard.clear();
    }
}
