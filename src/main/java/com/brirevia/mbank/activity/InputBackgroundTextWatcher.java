/*
 * Restyles an input and the login button as text appears or empties. inputType picks the drawable
 * pair for firstInput: 1 and 2 each have their own, and other values leave its background alone.
 * The login button only takes its active look when the changed text is non-empty and secondInput
 * also has text. Any change to empty text resets the button. Only onTextChanged does work.
 */
package com.brirevia.mbank.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brirevia.mbank.R;

final class InputBackgroundTextWatcher implements TextWatcher {
    final LoginActivity activity;
    private final int inputType;
    private final EditText firstInput;
    private final EditText secondInput;

    InputBackgroundTextWatcher(LoginActivity act, int type, EditText first, EditText second) {
        activity = act;
        inputType = type;
        firstInput = first;
        secondInput = second;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        if (s.length() > 0) {
            if (inputType == 1) {
                firstInput.setBackgroundResource(R.drawable.prepare_input2);
            }
            if (inputType == 2) {
                firstInput.setBackgroundResource(R.drawable.prepare_input);
            }
            // For example, typing here while secondInput is blank changes the field's background
            // but not the button.
            if (secondInput.getText().toString().length() > 0) {
                activity.loginButton.setBackgroundResource(R.drawable.regist_prepare);
                activity.loginButton.setTextColor(-16);
            }
        } else {
            activity.loginButton.setBackgroundResource(R.drawable.login_change);
            activity.loginButton.setTextColor(-8355712);
            if (inputType == 1) {
                firstInput.setBackgroundResource(R.drawable.bg_checked_input);
            }
            if (inputType == 2) {
                firstInput.setBackgroundResource(R.drawable.bg_check_input);
            }
        }
    }
}
