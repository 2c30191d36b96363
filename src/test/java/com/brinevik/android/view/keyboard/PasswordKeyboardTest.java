/*
 * Drives PasswordKeyboard in two forms: as a dialog that reports input through a
 * DigitNumberCallback, and bound to an EditText, where a touch opens a pad window. The mode and
 * key type choose the pad. Mode 1 with key type 0 gives the letter pad, and mode 2 gives a digit
 * pad with key type 9 or an amount pad with key type 11. Input is held in the static
 * PasswordKeyboard.inputText, which setUp replaces for every test. In secure mode the field shows
 * one asterisk per key, and its tag holds the KeyboardCipher text of the real keys.
 */
package com.brinevik.android.view.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brinevik.basic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The test Activity plays the app's screen that opens the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class PasswordKeyboardTest {
    private Activity activity;
    private final List<String> reports = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inputText is static and would carry over between tests, so each test starts from an
        // empty buffer.
        PasswordKeyboard.inputText = new StringBuffer();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(PasswordKeyboard kb, int id) {
        kb.keyboardView.findViewById(id).performClick();
        idle();
    }

    private Button keyLabelled(PasswordKeyboard kb, String label) {
        // Digit keys may sit in any order, so a key is found by its label across numIds.
        for (int id : kb.numIds) {
            Button b = (Button) kb.keyboardView.findViewById(id);
            if (b.getText().toString().equals(label)) {
                return b;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private EditText field(PasswordKeyboard[] out, boolean secure, int mode, String keyType) {
        EditText edit = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(edit);
        activity.setContentView(root);
        out[0] = new PasswordKeyboard(activity, edit, secure, mode, keyType);
        return edit;
    }

    private void touch(EditText edit, int action) {
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
        idle();
    }

    @Test
    public void dialogFormReportsKeysShiftDeleteAndOneConfirm() {
        DigitNumberCallback cb = new DigitNumberCallback() {
            @Override
            public void updateDigitNumber(StringBuffer sb, int index, boolean isCancelClick) {
                reports.add(sb + "/" + index + "/" + isCancelClick);
            }
        };
        PasswordKeyboard kb = new PasswordKeyboard(activity, false, 1, cb, "0");
        // syncInput shows the dialog. A visibility of 0 is View.VISIBLE, so the letter pad is
        // showing.
        kb.syncInput();
        idle();
        assertTrue(kb.dialog.isShowing());
        assertEquals(0, kb.abcPad.getVisibility());

        // The keys pressed are a, shift, a again for A, space and delete. Delete removes the space
        // and leaves aA.
        click(kb, R.id.key_board_abc_a);
        click(kb, R.id.btnAbcBoardAbcChange);
        click(kb, R.id.key_board_abc_a);
        click(kb, R.id.btnAbcBoardSpace);
        click(kb, R.id.btnAbcBoardDel);
        // Reports from the single keys are cleared so only the OK report remains.
        reports.clear();
        click(kb, R.id.btnAbcBoardOk);

        // OK reports the text, its length 2 and false for not cancelled, then closes the dialog.
        assertEquals("[aA/2/false]", reports.toString());
        assertFalse(kb.dialog.isShowing());
    }

    @Test
    public void shiftGivesTheSameLettersUnderATurkishLocale() {
        Locale device = Locale.getDefault();
        // Under a Turkish default locale, locale-sensitive upper-casing turns i into a dotted
        // capital. Shift must still give the plain I.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            PasswordKeyboard kb = new PasswordKeyboard(activity, false, 1, new DigitNumberCallback() {
                @Override
                public void updateDigitNumber(StringBuffer sb, int index, boolean isCancelClick) {
                    reports.add(sb.toString());
                }
            }, "0");
            kb.syncInput();
            idle();
            click(kb, R.id.btnAbcBoardAbcChange);
            click(kb, R.id.key_board_abc_i);
            click(kb, R.id.btnAbcBoardAbcChange);
            click(kb, R.id.key_board_abc_i);
            // With shift on the key gives I, and with shift off again it gives i.
            assertEquals("Ii", reports.get(reports.size() - 1));
        } finally {
            // The default is restored so later tests run under the original locale.
            Locale.setDefault(device);
        }
    }

    @Test
    public void secureFieldShowsOnePadWindowMasksAndHides() {
        PasswordKeyboard[] kb = new PasswordKeyboard[1];
        EditText edit = field(kb, true, 1, "0");
        // The first DOWN shows the pad. MOVE and UP must not build another one.
        touch(edit, MotionEvent.ACTION_DOWN);
        android.view.View shown = kb[0].keyboardView;
        touch(edit, MotionEvent.ACTION_MOVE);
        touch(edit, MotionEvent.ACTION_UP);
        assertSame(shown, kb[0].keyboardView);
        assertTrue(shown.isAttachedToWindow());

        click(kb[0], R.id.key_board_abc_q);
        // Switches to the sign pad, where sign key 1 gives the exclamation mark.
        click(kb[0], R.id.btnAbcBoardChangeSign);
        click(kb[0], R.id.key_pad_sign_1);
        // Secure input shows one asterisk per key. The real text is kept only in the tag, as
        // cipher text.
        assertEquals("**", edit.getText().toString());
        assertEquals("q!", KeyboardCipher.decryptText((String) edit.getTag()).toString());

        // Cancel removes the pad window, and a new DOWN shows it again.
        click(kb[0], R.id.btnBoardCancle);
        assertFalse(shown.isAttachedToWindow());
        touch(edit, MotionEvent.ACTION_DOWN);
        assertTrue(kb[0].keyboardView.isAttachedToWindow());
    }

    @Test
    public void securePinPadShufflesDigitsAndClears() {
        PasswordKeyboard[] kb = new PasswordKeyboard[1];
        EditText edit = field(kb, true, 2, "9");
        touch(edit, MotionEvent.ACTION_DOWN);
        Set<String> labels = new HashSet<String>();
        for (int id : kb[0].numIds) {
            labels.add(((Button) kb[0].keyboardView.findViewById(id)).getText().toString());
        }
        // Ten distinct labels on the digit keys: shuffling repeats none of them.
        assertEquals(10, labels.size());
        // These clicks skip idling, and the tag is already updated without the looper running.
        keyLabelled(kb[0], "7").performClick();
        keyLabelled(kb[0], "0").performClick();
        assertEquals("70", KeyboardCipher.decryptText((String) edit.getTag()).toString());
        // On this pad btnNum_X clears the input.
        click(kb[0], R.id.btnNum_X);
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void amountPadKeepsOnePointTwoDecimalsAndMaxLength() {
        PasswordKeyboard[] kb = new PasswordKeyboard[1];
        EditText edit = field(kb, false, 2, "11");
        touch(edit, MotionEvent.ACTION_DOWN);
        Button point = (Button) kb[0].keyboardView.findViewById(R.id.btnNum_X);
        // On the amount pad the extra key is the decimal point.
        assertEquals(".", point.getText().toString());

        // A point pressed before any digit is ignored.
        point.performClick();
        // Trace: 1 and 2 give 12, the point gives 12., 0 gives 12.0, the second point is ignored,
        // 5 gives 12.05, and 9 is refused as a third decimal.
        for (String k : new String[]{"1", "2", ".", "0", ".", "5", "9"}) {
            if (k.equals(".")) point.performClick(); else keyLabelled(kb[0], k).performClick();
        }
        assertEquals("12.05", edit.getText().toString());
        click(kb[0], R.id.btnNumBoardOk);
        assertEquals("12.0", edit.getText().toString());

        kb[0].clear();
        // With a maximum of 3, five presses of 8 stop at three characters.
        kb[0].setMaxLength(3);
        for (int i = 0; i < 5; i++) keyLabelled(kb[0], "8").performClick();
        assertEquals("888", edit.getText().toString());
    }
}
