/*
 * Timer task that shows or hides the soft keyboard for one EditText, reaching the input method
 * service through the view's own context.
 */
package com.brinevik.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class SoftInputTask extends TimerTask {
    private final EditText target;
    private final boolean show;

    SoftInputTask(EditText target, boolean open) {
        this.target = target;
        this.show = open;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) target.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            inputMethodManager.showSoftInput(target, 0);
        } else {
            // Hiding goes through the view's window token rather than the view itself.
            inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
