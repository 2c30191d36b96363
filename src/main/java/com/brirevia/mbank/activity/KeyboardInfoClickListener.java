/*
 * Shows the contents of the three test inputs in hintView. The first two keep their text as cipher
 * text in the view tag, which is decrypted with KeyboardCipher. The third is read as plain text.
 */
package com.brirevia.mbank.activity;

import android.view.View;

import com.brinevik.android.view.keyboard.KeyboardCipher;

import org.apache.commons.lang.StringUtils;

final class KeyboardInfoClickListener implements View.OnClickListener {
    final KeyboardActivity activity;

    KeyboardInfoClickListener(KeyboardActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        String input1 = (String) activity.firstInput.getTag();
        String input1Decrypted;
        // An empty or null tag is passed on without decryption; a null tag then shows as "null",
        // since StringBuilder appends a null string that way.
        if (StringUtils.isNotEmpty(input1)) {
            input1Decrypted = KeyboardCipher.decryptText(input1).toString();
        } else {
            input1Decrypted = input1;
        }
        String input2 = (String) activity.secondInput.getTag();
        String input2Decrypted;
        if (StringUtils.isNotEmpty(input2)) {
            input2Decrypted = KeyboardCipher.decryptText(input2).toString();
        } else {
            input2Decrypted = input2;
        }
        String input3 = activity.thirdInput.getText().toString();
        String hint = new StringBuilder("全键盘：").append(input1Decrypted).append(" \n")
                .append("纯数字：")
                .append(input2Decrypted)
                .append(" \n")
                .append("金额：")
                .append(input3)
                .toString();
        activity.hintView.setText(hint);
    }
}
