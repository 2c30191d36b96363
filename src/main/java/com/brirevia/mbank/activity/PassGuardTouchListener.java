/*
 * On every touch, sends an empty Message to a new HideKeyboardHandler built with the activity and
 * the PassGuardEdit. onTouch returns false, so the event is not consumed and the touched view
 * still gets its normal touch handling.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import cn.passguard.PassGuardEdit;

final class PassGuardTouchListener implements View.OnTouchListener {
    private final Activity activity;
    private final PassGuardEdit passGuardEdit;

    PassGuardTouchListener(Activity act, PassGuardEdit edit) {
        activity = act;
        passGuardEdit = edit;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        HideKeyboardHandler handler = new HideKeyboardHandler(this, activity, passGuardEdit);
        handler.sendMessage(new Message());
        return false;
    }
}
