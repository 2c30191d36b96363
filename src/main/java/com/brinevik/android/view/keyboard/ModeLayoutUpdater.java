/*
 * Rearranges the keyboard's pads for a mode code when run. All three pads are hidden first, and
 * each branch then makes exactly one visible. Modes 0, 2, 7, 9 and 11 show the number pad and
 * differ only in its bottom row: numXButton becomes a clear key in 2, 7 and 9 and a decimal point
 * key in 11. Mode 3 shows the symbol pad, and every other code shows the letter pad.
 */
package com.brinevik.android.view.keyboard;

import android.view.View;

import com.brinevik.basic.R;

final class ModeLayoutUpdater implements Runnable {
    final PasswordKeyboard keyboard;
    /**
     * 切换的面板类型
     */
    private final int mode;

    ModeLayoutUpdater(PasswordKeyboard kb, int md) {
        keyboard = kb;
        mode = md;
    }

    @Override
    public final void run() {
        this.keyboard.abcPad.setVisibility(View.GONE);
        this.keyboard.signPad.setVisibility(View.GONE);
        this.keyboard.numPad.setVisibility(View.GONE);
        // Mode 0 keeps the point key and the switch to letters, and hides numXButton.
        if (mode == 0) {
            keyboard.numPad.setVisibility(View.VISIBLE);
            keyboard.bottomFirstView.setVisibility(View.VISIBLE);
            keyboard.pointButton.setVisibility(View.VISIBLE);
            keyboard.numXButton.setVisibility(View.GONE);
            keyboard.changeAbcButton.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            keyboard.numPad.setVisibility(View.VISIBLE);
            keyboard.bottomFirstView.setVisibility(View.GONE);
            keyboard.pointButton.setVisibility(View.GONE);
            keyboard.numXButton.setVisibility(View.VISIBLE);
            keyboard.changeAbcButton.setVisibility(View.GONE);
            keyboard.numXButton.setClickable(true);
            keyboard.numXButton.setText("清 空");
            keyboard.numXButton.setTextColor(keyboard.activity.getResources().getColor(R.color.white));
            keyboard.numXButton.setBackgroundResource(R.drawable.key_changenum_bg_select);
            // A view holds one click listener, so each run replaces whatever listener an earlier
            // mode left on numXButton.
            keyboard.numXButton.setOnClickListener(new ClearNumberListener(this));
        } else if (mode == 3) {
            keyboard.signPad.setVisibility(View.VISIBLE);
        } else if (mode == 9 || mode == 7) {
            // Modes 7 and 9 lay out the same as mode 2, but the clear key gets a
            // ClearSignListener.
            keyboard.numPad.setVisibility(View.VISIBLE);
            keyboard.bottomFirstView.setVisibility(View.GONE);
            keyboard.pointButton.setVisibility(View.GONE);
            keyboard.numXButton.setVisibility(View.VISIBLE);
            keyboard.numXButton.setText("清 空");
            keyboard.numXButton.setTextColor(keyboard.activity.getResources().getColor(R.color.white));
            keyboard.numXButton.setClickable(true);
            keyboard.numXButton.setBackgroundResource(R.drawable.key_changenum_bg_select);
            keyboard.numXButton.setOnClickListener(new ClearSignListener(this));
            keyboard.changeAbcButton.setVisibility(View.GONE);
        } else if (mode == 11) {
            keyboard.numPad.setVisibility(View.VISIBLE);
            keyboard.bottomFirstView.setVisibility(View.GONE);
            keyboard.pointButton.setVisibility(View.GONE);
            keyboard.changeAbcButton.setVisibility(View.GONE);
            //由清空改为小数点
            keyboard.numXButton.setVisibility(View.VISIBLE);
            // Mode 11 turns numXButton into a black-text "." key with the normal key background,
            // and its taps go to keyboard.digitListener.
            keyboard.numXButton.setText(".");
            keyboard.numXButton.setTextColor(keyboard.activity.getResources().getColor(R.color.black));
            keyboard.numXButton.setClickable(true);
            keyboard.numXButton.setBackgroundResource(R.drawable.key_bg_select);
            keyboard.numXButton.setOnClickListener(keyboard.digitListener);
        } else {
            // Any unmatched code, including 1, shows the letter pad.
            keyboard.abcPad.setVisibility(View.VISIBLE);
        }
    }

}
