/*
 * Click handler for the clear key that ModeLayoutUpdater installs in mode 2; a tap clears the
 * keyboard's input.
 */
package com.brinevik.android.view.keyboard;

import android.view.View;

final class ClearNumberListener implements View.OnClickListener {
    final ModeLayoutUpdater parent;

    ClearNumberListener(ModeLayoutUpdater pl) {
        parent = pl;
    }

    @Override
    public final void onClick(View v) {
        parent.keyboard.clear();
    }
}
