/*
 * Lays out the number pad. It fetches the ten digit buttons and labels them 0 to 9 in order, or
 * with a random permutation from SecureRandom when the keyboard is secure. It attaches the digit
 * listener for key type "11" and the general key listener otherwise. It then queues a
 * ModeLayoutUpdater on the keyboard's handler with a layout code taken from the key type, so that
 * update runs after this task has finished.
 */
package com.brinevik.android.view.keyboard;

import android.widget.Button;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class DigitLayoutTask
        implements Runnable {
    final PasswordKeyboard owner;

    DigitLayoutTask(PasswordKeyboard paramOwner) {
        this.owner = paramOwner;
    }

    @Override
    public final void run() {
        if (!this.owner.secure) {
            for (int i = 0; i < this.owner.numButtons.length; i++) {
                this.owner.numButtons[i] = ((Button) this.owner.keyboardView.findViewById(this.owner.numIds[i]));

                // In the ordered layout, button i shows digit i.
                this.owner.numButtons[i].setText(new StringBuilder(String.valueOf(i)).toString());
                if (this.owner.numButtons[i] != null)
                    if ((this.owner.keyType != null) && (this.owner.keyType.equals("11")))
                        this.owner.numButtons[i].setOnClickListener(this.owner.digitListener);
                    else
                        this.owner.numButtons[i].setOnClickListener(this.owner.keyListener);
            }
        } else {
            // secure mode: digits are placed on the keys in random order
            SecureRandom localSecureRandom = new SecureRandom();
            List<Integer> localList = new ArrayList<Integer>();
            // Draws values and skips repeats until all ten digits are present, so the list is a
            // permutation of 0 to 9.
            while (localList.size() < 10) {
                int k = localSecureRandom.nextInt(10);
                if (!localList.contains(Integer.valueOf(k))) {
                    localList.add(Integer.valueOf(k));
                }
            }
            // Key j gets the j-th shuffled value, so each digit still appears on exactly one key.
            for (int j = 0; j < this.owner.numIds.length; j++) {
                this.owner.numButtons[j] = ((Button) this.owner.keyboardView.findViewById(this.owner.numIds[j]));

                this.owner.numButtons[j].setText(localList.get(j) + "");
                if ((this.owner.keyType != null) && (this.owner.keyType.equals("11"))) {
                    this.owner.numButtons[j].setOnClickListener(this.owner.digitListener);
                } else {
                    this.owner.numButtons[j].setOnClickListener(this.owner.keyListener);
                }
            }
        }

        // Key types "9", "10", "7" and "11" pass the same number as the layout code; a null or any
        // other key type uses 0.
        if ((this.owner.keyType != null) && (this.owner.keyType.equals("9"))) {
            this.owner.handler.post(new ModeLayoutUpdater(this.owner, 9));
        } else if ((this.owner.keyType != null) && (this.owner.keyType.equals("10"))) {
            this.owner.handler.post(new ModeLayoutUpdater(this.owner, 10));
        } else if ((this.owner.keyType != null) && (this.owner.keyType.equals("7"))) {
            this.owner.handler.post(new ModeLayoutUpdater(this.owner, 7));
        } else if ((this.owner.keyType != null) && (this.owner.keyType.equals("11"))) {
            this.owner.handler.post(new ModeLayoutUpdater(this.owner, 11));
        } else {
            this.owner.handler.post(new ModeLayoutUpdater(this.owner, 0));
        }
    }
}
