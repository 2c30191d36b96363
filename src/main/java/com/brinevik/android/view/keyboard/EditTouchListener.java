/*
 * Takes over touches on the password edit field so the custom keyboard appears instead of the
 * system one. Each touch may show the keyboard, then refocuses the field and keeps its cursor
 * visible. Only the initial press also turns off the system soft input, hides it and syncs the
 * keyboard with the field. Returning true consumes every touch, so the field's own touch handling
 * never runs.
 */
package com.brinevik.android.view.keyboard;

import android.app.Service;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

final class EditTouchListener implements View.OnTouchListener {
    final PasswordKeyboard keyboard;

    EditTouchListener(PasswordKeyboard pk) {
        keyboard = pk;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The keyboard is rebuilt and shown only while dismissed is false.
        if (!keyboard.dismissed) {
            PasswordKeyboard.initViews(keyboard);
            keyboard.show();
        }
        this.keyboard.editText.requestFocus();
        this.keyboard.editText.requestFocusFromTouch();
        this.keyboard.editText.setCursorVisible(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On API 11 and later, setShowSoftInputOnFocus is found by reflection and set to
                // false, so the field can take focus without raising the system keyboard. Any
                // failure is only logged, and the hide call below still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Method method = keyboard.editText.getClass().getMethod(
                                "setShowSoftInputOnFocus", new Class[]{boolean.class});
                        method.setAccessible(true);
                        method.invoke(keyboard.editText, false);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                InputMethodManager imm = (InputMethodManager) keyboard.activity
                        .getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏系统键盘

                keyboard.syncInput();
                break;

            default:
                break;
        }
        return true;
    }
}
