/*
 * Dispatches taps on the keyboard's function keys by view id: close, shift, delete, space, decimal
 * point, confirm, and switching among the letter, number and symbol pads. Text edits go through
 * PasswordKeyboard's static appendText and deleteChar, and pad changes go through showAbcPad,
 * showNumPad and showSignPad. The symbol pad's up and down keys swap which of its two rows is
 * visible, with an animation. An id that matches no branch is ignored.
 */
package com.brinevik.android.view.keyboard;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brinevik.basic.R;

final class KeyboardButtonListener implements View.OnClickListener {
    final PasswordKeyboard keyboard;

    private KeyboardButtonListener(PasswordKeyboard kb) {
        keyboard = kb;
    }

    KeyboardButtonListener(PasswordKeyboard kb, byte unused) {
        this(kb);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnBoardCancle) {
            // 关闭按钮
            keyboard.dismiss();
        } else if (v.getId() == R.id.btnAbcBoardAbcChange) {
            // 键盘的切换按钮
            PasswordKeyboard.toggleShift(keyboard);
            // The shift key also brings the letter pad back to the front after the case toggle.
            keyboard.showAbcPad();
        } else if (v.getId() == R.id.btnAbcBoardDel) {
            // 删除按钮
            PasswordKeyboard.deleteChar(keyboard);
        } else if (v.getId() == R.id.btnAbcBoardChangeNum) {
            // 切换数字键盘
            keyboard.showNumPad();
        } else if (v.getId() == R.id.btnAbcBoardSpace) {
            // 空格
            PasswordKeyboard.appendText(keyboard, " ");
        } else if (v.getId() == R.id.btnAbcBoardChangeSign) {
            // 切换符号键盘
            keyboard.showSignPad();
        } else if (v.getId() == R.id.btnAbcBoardOk) {
            // 确定按钮
            // In callback mode the callback gets one report, with isCancelClick false, and the
            // dialog closes without the cancel report that dismiss() would add.
            if (keyboard.callbackMode) {
                keyboard.callback.updateDigitNumber(PasswordKeyboard.inputText, keyboard.count, false);
                keyboard.dialog.dismiss();
            } else {
                // Outside callback mode, confirm just closes the keyboard through dismiss(), the
                // same path as the close key.
                keyboard.dismiss();
            }

        } else if (v.getId() == R.id.btnNumBoardChangeAbc) {
            // 切换字母键盘
            keyboard.showAbcPad();
        } else if (v.getId() == R.id.btnNumBoardPoint) {
            //小数点追加
            String key = keyboard.activity.getResources().getString(R.string.char_46);
            // The point character is read from a string resource, so the text appended is whatever
            // that resource holds.
            PasswordKeyboard.appendText(keyboard, key);
        } else if (v.getId() == R.id.btnNumBoardOk) {
            // 退格
            PasswordKeyboard.deleteChar(keyboard);
        } else if (v.getId() == R.id.btnSignBoardUp) {
            // Up shows row one and hides row two. Each animation starts after its visibility
            // change, so each row animates into its new state.
            Animation animation_Show = AnimationUtils.loadAnimation(keyboard.activity, R.anim.dialog_enter);
            Animation animation_Hide = AnimationUtils.loadAnimation(keyboard.activity, R.anim.dialog_enter_2);
            keyboard.signRowOne.setVisibility(View.VISIBLE);
            keyboard.signRowOne.startAnimation(animation_Show);

            keyboard.signRowTwo.setVisibility(View.GONE);
            keyboard.signRowTwo.startAnimation(animation_Hide);

            keyboard.signUpButton.setBackgroundResource(R.drawable.key_up_bga);
            // While row one shows, the up key is made unclickable and the down key clickable, so
            // only a real row change can be requested. The down branch sets the opposite states.
            keyboard.signUpButton.setClickable(false);
            keyboard.signDownButton.setBackgroundResource(R.drawable.key_down_bga3);
            keyboard.signDownButton.setClickable(true);
        } else if (v.getId() == R.id.btnSignBoardDown) {
            // Down mirrors the up branch: row two is shown, row one is hidden, and the key
            // backgrounds and clickability are swapped.
            Animation animation_Show = AnimationUtils.loadAnimation(keyboard.activity, R.anim.dialog_exit);
            Animation animation_Hide = AnimationUtils.loadAnimation(keyboard.activity, R.anim.dialog_exit_2);

            keyboard.signRowOne.setVisibility(View.GONE);
            keyboard.signRowOne.startAnimation(animation_Show);

            keyboard.signRowTwo.setVisibility(View.VISIBLE);
            keyboard.signRowTwo.startAnimation(animation_Hide);

            keyboard.signUpButton.setBackgroundResource(R.drawable.key_up_bga3);
            keyboard.signUpButton.setClickable(true);
            keyboard.signDownButton.setBackgroundResource(R.drawable.key_down_bga);
            keyboard.signDownButton.setClickable(false);
        } else if (v.getId() == R.id.btnSignBoardDel) {
            PasswordKeyboard.deleteChar(keyboard);
        } else if (v.getId() == R.id.btnSignBoardBack) {
            keyboard.showAbcPad();
        }

    }
}
