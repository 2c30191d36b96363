/*
 * An on-screen keyboard with letter, number and symbol pads that collects input into the static
 * inputText buffer. The callback-mode constructor builds the views at once, shows them in a Dialog
 * anchored to the bottom of the screen, and reports every change through DigitNumberCallback. The
 * EditText constructor shows the pad as a window added through WindowManager and writes the input
 * into the field; in secure mode the field gets a '*' mask and the real value goes into its tag.
 * Pad switches, showing and hiding are posted to a Handler as Runnables that act on this object's
 * package fields, and secure input passes through KeyboardCipher on each append and delete.
 */
package com.brinevik.android.view.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brinevik.basic.R;

import org.apache.commons.lang.StringUtils;

public final class PasswordKeyboard {
    /**
     * Static, so every keyboard instance reads and writes the same buffer. setPresetText and
     * syncInput replace it, and in secure mode each key reassigns it to KeyboardCipher's result.
     */
    public static StringBuffer inputText = new StringBuffer();
    Activity activity;
    EditText editText;
    WindowManager windowManager;
    View keyboardView;
    public boolean isShown = false;
    /**
     * When true, input goes through KeyboardCipher, the EditText shows a mask and DigitLayoutTask
     * shuffles the digit keys.
     */
    boolean secure;

    LinearLayout abcPad;

    LinearLayout numPad;
    LinearLayout signPad;
    LinearLayout keyBoardLayout;
    Button numXButton;
    Button changeAbcButton;
    /**
     * A string code compared against "7", "9", "10" and "11"; null is handled like any unlisted
     * value.
     */
    String keyType;
    Button signUpButton;
    Button signDownButton;
    View bottomFirstView;
    /**
     * Chooses the first pad in show: 2 gives the number pad, 3 the symbol pad, and 1 or any other
     * value the letter pad.
     */
    int mode = 1;
    /**
     * The number of entered characters. maxLength is checked against this count rather than the
     * buffer length, and it sets how many '*' characters the field shows.
     */
    int count = 0;
    int maxLength = 15;

    /**
     * Each button array has as many slots as its id array, because initViews and DigitLayoutTask
     * index the ids by the button array's length.
     */
    Button[] funcButtons = new Button[14];
    Button[] numButtons = new Button[10];
    Button[] abcButtons = new Button[26];
    private Button[] signButtons = new Button[32];
    private int[] funcIds;
    private int[] signIds;
    private int[] abcIds;
    int[] numIds;
    LinearLayout signRowOne;
    LinearLayout signRowTwo;
    DigitNumberCallback callback;
    /**
     * Set to true only by the callback constructor; the EditText constructor leaves it false.
     * appendInput, deleteInput, clear, syncInput and dismiss branch on it to either call the
     * callback or update the EditText.
     */
    boolean callbackMode;
    Dialog dialog;
    String[] lowerLetters;
    String[] upperLetters;
    boolean dismissed;
    Button pointButton;
    View.OnClickListener digitListener;
    View.OnClickListener keyListener;
    /**
     * Created in the constructor, so posted Runnables run on that thread's Looper in the order
     * they were posted.
     */
    Handler handler;

    /**
     * Callback-mode constructor. The callback must not be null, because appendInput, deleteInput
     * and clear call it without a check.
     */
    public PasswordKeyboard(Activity paramActivity, boolean paramBoolean, int paramInt, DigitNumberCallback paramDigitNumberCallback, String paramString) {
        this.funcIds = new int[]{R.id.btnBoardCancle, R.id.btnAbcBoardAbcChange, R.id.btnAbcBoardDel, R.id.btnAbcBoardChangeNum, R.id.btnAbcBoardSpace, R.id.btnAbcBoardChangeSign, R.id.btnAbcBoardOk, R.id.btnNumBoardChangeAbc, R.id.btnNumBoardPoint, R.id.btnNumBoardOk, R.id.btnSignBoardUp, R.id.btnSignBoardDown, R.id.btnSignBoardDel, R.id.btnSignBoardBack};
        this.numIds = new int[]{R.id.key_board_num_zero, R.id.key_board_num_one, R.id.key_board_num_two, R.id.key_board_num_three, R.id.key_board_num_four, R.id.key_board_num_five, R.id.key_board_num_six, R.id.key_board_num_seven, R.id.key_board_num_eight, R.id.key_board_num_nine};
        this.abcIds = new int[]{R.id.key_board_abc_a, R.id.key_board_abc_b, R.id.key_board_abc_c, R.id.key_board_abc_d, R.id.key_board_abc_e, R.id.key_board_abc_f, R.id.key_board_abc_g, R.id.key_board_abc_h, R.id.key_board_abc_i, R.id.key_board_abc_j, R.id.key_board_abc_k, R.id.key_board_abc_l, R.id.key_board_abc_m, R.id.key_board_abc_n, R.id.key_board_abc_o, R.id.key_board_abc_p, R.id.key_board_abc_q, R.id.key_board_abc_r, R.id.key_board_abc_s, R.id.key_board_abc_t, R.id.key_board_abc_u, R.id.key_board_abc_v, R.id.key_board_abc_w, R.id.key_board_abc_x, R.id.key_board_abc_y, R.id.key_board_abc_z};
        this.signIds = new int[]{R.id.key_pad_sign_1, R.id.key_pad_sign_2, R.id.key_pad_sign_3, R.id.key_pad_sign_4, R.id.key_pad_sign_5, R.id.key_pad_sign_6, R.id.key_pad_sign_7, R.id.key_pad_sign_8, R.id.key_pad_sign_9, R.id.key_pad_sign_10, R.id.key_pad_sign_11, R.id.key_pad_sign_12, R.id.key_pad_sign_13, R.id.key_pad_sign_14, R.id.key_pad_sign_15, R.id.key_pad_sign_16, R.id.key_pad_sign_17, R.id.key_pad_sign_18, R.id.key_pad_sign_19, R.id.key_pad_sign_20, R.id.key_pad_sign_21, R.id.key_pad_sign_22, R.id.key_pad_sign_23, R.id.key_pad_sign_24, R.id.key_pad_sign_25, R.id.key_pad_sign_26, R.id.key_pad_sign_27, R.id.key_pad_sign_28, R.id.key_pad_sign_29, R.id.key_pad_sign_30, R.id.key_pad_sign_31, R.id.key_pad_sign_32};
        this.lowerLetters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
        this.upperLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        this.dismissed = false;
        this.digitListener = new DigitKeyListener(this);
        this.keyListener = new KeyClickListener(this);
        this.handler = new Handler();
        this.activity = paramActivity;
        this.secure = paramBoolean;
        this.keyType = paramString;
        this.callback = paramDigitNumberCallback;
        this.callbackMode = true;
        this.mode = paramInt;
        // The views are inflated before the Dialog is built, because setContentView needs
        // keyboardView.
        initViews();
        // Queued rather than run, so it executes after the constructor returns and the dialog
        // exists.
        this.handler.post(new ModeRefreshRunnable(this));
        this.dialog = new Dialog(paramActivity, R.style.TransparentNoFrameDialogStyle);

        this.dialog.setContentView(this.keyboardView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.dialog.getWindow();
        window.setWindowAnimations(R.style.bottom_show_dialog_anim_style);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM: a
        // full-width pad as tall as its content, at the bottom of the screen.
        attributes.width = -1;
        attributes.height = -2;
        attributes.gravity = 80;

        this.dialog.onWindowAttributesChanged(attributes);
        this.dialog.setCanceledOnTouchOutside(true);
        // A tap outside cancels the dialog, which reaches DigitCancelListener with the same
        // callback.
        this.dialog.setOnCancelListener(new DigitCancelListener(this, paramDigitNumberCallback));
    }

    /**
     * EditText-mode constructor. It inflates no views and creates no dialog; show inflates the
     * views later. The field gets an EditTouchListener bound to this keyboard.
     */
    public PasswordKeyboard(Activity paramActivity, EditText paramEditText, boolean paramBoolean, int paramInt, String paramString) {
        this.funcIds = new int[]{R.id.btnBoardCancle, R.id.btnAbcBoardAbcChange, R.id.btnAbcBoardDel, R.id.btnAbcBoardChangeNum, R.id.btnAbcBoardSpace, R.id.btnAbcBoardChangeSign, R.id.btnAbcBoardOk, R.id.btnNumBoardChangeAbc, R.id.btnNumBoardPoint, R.id.btnNumBoardOk, R.id.btnSignBoardUp, R.id.btnSignBoardDown, R.id.btnSignBoardDel, R.id.btnSignBoardBack};
        this.numIds = new int[]{R.id.key_board_num_zero, R.id.key_board_num_one, R.id.key_board_num_two, R.id.key_board_num_three, R.id.key_board_num_four, R.id.key_board_num_five, R.id.key_board_num_six, R.id.key_board_num_seven, R.id.key_board_num_eight, R.id.key_board_num_nine};
        this.abcIds = new int[]{R.id.key_board_abc_a, R.id.key_board_abc_b, R.id.key_board_abc_c, R.id.key_board_abc_d, R.id.key_board_abc_e, R.id.key_board_abc_f, R.id.key_board_abc_g, R.id.key_board_abc_h, R.id.key_board_abc_i, R.id.key_board_abc_j, R.id.key_board_abc_k, R.id.key_board_abc_l, R.id.key_board_abc_m, R.id.key_board_abc_n, R.id.key_board_abc_o, R.id.key_board_abc_p, R.id.key_board_abc_q, R.id.key_board_abc_r, R.id.key_board_abc_s, R.id.key_board_abc_t, R.id.key_board_abc_u, R.id.key_board_abc_v, R.id.key_board_abc_w, R.id.key_board_abc_x, R.id.key_board_abc_y, R.id.key_board_abc_z};
        this.signIds = new int[]{R.id.key_pad_sign_1, R.id.key_pad_sign_2, R.id.key_pad_sign_3, R.id.key_pad_sign_4, R.id.key_pad_sign_5, R.id.key_pad_sign_6, R.id.key_pad_sign_7, R.id.key_pad_sign_8, R.id.key_pad_sign_9, R.id.key_pad_sign_10, R.id.key_pad_sign_11, R.id.key_pad_sign_12, R.id.key_pad_sign_13, R.id.key_pad_sign_14, R.id.key_pad_sign_15, R.id.key_pad_sign_16, R.id.key_pad_sign_17, R.id.key_pad_sign_18, R.id.key_pad_sign_19, R.id.key_pad_sign_20, R.id.key_pad_sign_21, R.id.key_pad_sign_22, R.id.key_pad_sign_23, R.id.key_pad_sign_24, R.id.key_pad_sign_25, R.id.key_pad_sign_26, R.id.key_pad_sign_27, R.id.key_pad_sign_28, R.id.key_pad_sign_29, R.id.key_pad_sign_30, R.id.key_pad_sign_31, R.id.key_pad_sign_32};
        this.lowerLetters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
        this.upperLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        this.dismissed = false;
        this.digitListener = new DigitKeyListener(this);
        this.keyListener = new KeyClickListener(this);
        this.handler = new Handler();
        this.activity = paramActivity;
        this.editText = paramEditText;
        this.secure = paramBoolean;
        this.keyType = paramString;
        this.mode = paramInt;
        this.editText.setOnTouchListener(new EditTouchListener(this));
    }

    /**
     * Static forwarders that take the keyboard as an argument; each one delegates to the matching
     * instance method or handler post.
     */
    static void appendText(PasswordKeyboard keyboard, String key) {
        keyboard.appendInput(key);
    }

    static void deleteChar(PasswordKeyboard keyboard) {
        keyboard.deleteInput();
    }

    /**
     * Only queues ShiftToggleRunnable, so the shift change happens after the current click handler
     * returns.
     */
    static void toggleShift(PasswordKeyboard keyboard) {
        keyboard.handler.post(new ShiftToggleRunnable(keyboard));
    }

    static void initViews(PasswordKeyboard keyboard) {
        keyboard.initViews();
    }

    /**
     * Queues the layout change instead of applying it, as every pad switch in this class does.
     */
    final void postLayoutUpdate(int layoutType) {
        this.handler.post(new ModeLayoutUpdater(this, layoutType));
    }

    /**
     * Does nothing once count reaches maxLength: with the default of 15, the sixteenth key is
     * dropped.
     */
    final void appendInput(String key) {
        if (this.count < this.maxLength) {
            this.count++;
            if (this.callbackMode) {
                if (this.secure)
                    inputText = KeyboardCipher.encryptAppend(inputText, key);
                else {
                    inputText.append(key);
                }
                // The callback receives the buffer itself, the new count and false, because input
                // is still in progress.
                this.callback.updateDigitNumber(inputText, this.count, false);
            } else {
                if (this.secure) {
                    inputText = KeyboardCipher.encryptAppend(inputText, key);
                    // the field only shows one '*' per entered character
                    StringBuffer masked = new StringBuffer();
                    for (int i = 0; i < this.count; i++) {
                        masked.append("*");
                    }
                    this.editText.setText(masked.toString());
                    // The tag holds the buffer's contents so that syncInput can restore them from
                    // the field later.
                    this.editText.setTag(inputText.toString());
                } else {
                    inputText.append(key);
                    this.editText.setText(inputText.toString());
                }

                // Keeps the cursor at the end after the field's text is replaced.
                Selection.setSelection(this.editText.getText(), this.editText.getText().length());
            }
        }
    }

    final void hideKeyboard() {
        this.handler.post(new HideKeyboardTask(this));
    }

    /**
     * Inflates a fresh keyboard layout and wires every button. The callback constructor calls it,
     * and so does each call to show, so every call replaces keyboardView and all the button
     * references. Buttons whose id is not found in the layout stay null and get no listener.
     */
    private void initViews() {
        this.keyboardView = this.activity.getLayoutInflater().inflate(R.layout.key_board_allkeyboard, null);
        // "window" is the Context.WINDOW_SERVICE name.
        this.windowManager = ((WindowManager) this.activity.getSystemService(
                "window"));

        this.bottomFirstView = this.keyboardView.findViewById(R.id.bottomfirstview);

        this.numXButton = (Button) this.keyboardView.findViewById(R.id.btnNum_X);
        this.numXButton.setOnClickListener(this.keyListener);

        this.changeAbcButton = ((Button) this.keyboardView.findViewById(R.id.btnNumBoardChangeAbc));

        this.keyBoardLayout = ((LinearLayout) this.keyboardView.findViewById(R.id.linearLayoutKeyBoard));

        this.abcPad = ((LinearLayout) this.keyboardView.findViewById(R.id.keypad_abc));

        this.signPad = ((LinearLayout) this.keyboardView.findViewById(R.id.key_board_sign));
        this.pointButton = ((Button) this.keyboardView.findViewById(R.id.btnNumBoardPoint));

        this.numPad = ((LinearLayout) this.keyboardView.findViewById(R.id.keypad_num));

        this.signRowOne = ((LinearLayout) this.keyboardView.findViewById(R.id.linearLayoutSignBoardOne));

        this.signRowTwo = ((LinearLayout) this.keyboardView.findViewById(R.id.linearLayoutSignBoardTwo));

        this.signUpButton = ((Button) this.keyboardView.findViewById(R.id.btnSignBoardUp));

        this.signDownButton = ((Button) this.keyboardView.findViewById(R.id.btnSignBoardDown));
        for (int i = 0; i < this.funcButtons.length; i++) {
            this.funcButtons[i] = ((Button) this.keyboardView.findViewById(this.funcIds[i]));
            if (this.funcButtons[i] != null) {
                // Each function key gets its own KeyboardButtonListener.
                this.funcButtons[i].setOnClickListener(new KeyboardButtonListener(this, (byte) 0));
            }
        }
        // Symbol paging starts with the up key unclickable and the down key clickable.
        this.signUpButton.setBackgroundResource(R.drawable.key_up_bga);
        this.signUpButton.setClickable(false);


        this.signDownButton.setBackgroundResource(R.drawable.key_down_bga3);
        this.signDownButton.setClickable(true);
        for (int i = 0; i < this.numButtons.length; i++) {
            this.numButtons[i] = ((Button) this.keyboardView.findViewById(this.numIds[i]));
            if (this.numButtons[i] != null)
                if ((this.keyType != null) && (this.keyType.equals("11"))) {
                    this.numButtons[i].setOnClickListener(this.digitListener);
                } else {
                    this.numButtons[i].setOnClickListener(this.keyListener);
                }
        }
        for (int i = 0; i < this.abcButtons.length; i++) {
            this.abcButtons[i] = ((Button) this.keyboardView.findViewById(this.abcIds[i]));
            if (this.abcButtons[i] != null)
                this.abcButtons[i].setOnClickListener(this.keyListener);
        }
        for (int i = 0; i < this.signButtons.length; i++) {
            this.signButtons[i] = ((Button) this.keyboardView.findViewById(this.signIds[i]));
            if (this.signButtons[i] != null)
                this.signButtons[i].setOnClickListener(this.keyListener);
        }
    }

    final void showNumPad() {
        this.handler.post(new DigitLayoutTask(this));
    }

    /**
     * Works like appendInput in reverse. It does nothing at count 0; otherwise it removes the last
     * character, or in secure mode replaces the buffer with KeyboardCipher.decryptTrimmed's
     * result, and then refreshes the callback or the field.
     */
    final void deleteInput() {
        if (this.count > 0) {
            this.count--;
            if (this.callbackMode) {
                if (this.secure)
                    inputText = KeyboardCipher.decryptTrimmed(inputText);
                else {
                    inputText.deleteCharAt(inputText.length() - 1);
                }
                this.callback.updateDigitNumber(inputText, this.count, false);
            } else {
                if (this.secure) {
                    inputText = KeyboardCipher.decryptTrimmed(inputText);
                    StringBuffer masked = new StringBuffer();
                    for (int i = 0; i < this.count; i++) {
                        masked.append("*");
                    }
                    this.editText.setText(masked.toString());
                    this.editText.setTag(inputText.toString());
                } else {
                    inputText.deleteCharAt(inputText.length() - 1);
                    this.editText.setText(inputText.toString());
                }

                Selection.setSelection(this.editText.getText(), this.editText.getText().length());
            }
        }
    }

    final void showAbcPad() {
        this.handler.post(new ShowAbcPadTask(this));
    }

    final void showSignPad() {
        this.handler.post(new ShowSignPadTask(this));
    }

    final void setDismissed() {
        this.dismissed = true;
    }

    /**
     * Requires the EditText constructor, because it sets input types and listeners on editText,
     * which only that constructor assigns. Each call inflates new views and adds them to the
     * window manager.
     */
    public final void show() {
        initViews();
        // The pad tasks posted here run only after show returns, so they act on views already
        // added to the window.
        if (this.mode != 1) {
            if (this.mode == 2) {
                showNumPad();
            } else if (this.mode == 3) {
                showSignPad();
            } else {
                showAbcPad();
            }
        } else showAbcPad();
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // FLAG_NOT_FOCUSABLE lets the pad window take touches without taking input focus from the
        // activity window.
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // -3 is PixelFormat.TRANSLUCENT; the width, height and gravity match the dialog setup in
        // the callback constructor.
        localLayoutParams.format = -3;
        localLayoutParams.width = -1;
        localLayoutParams.height = -2;
        localLayoutParams.gravity = 80;
        this.windowManager.addView(this.keyboardView, localLayoutParams);
        // 129 is the text class with the password variation, and 144 is the text class with the
        // visible-password variation.
        if (this.secure)
            this.editText.setInputType(129);
        else {
            this.editText.setInputType(144);
        }
        this.editText.setOnFocusChangeListener(new EditFocusListener(this));
        setDismissed();
    }

    public final void setMaxLength(int paramInt) {
        this.maxLength = paramInt;
    }


    /**
     * Seeds the shared buffer and count from plain text. count equals the string length, so the
     * preset characters also count toward maxLength.
     */
    public final void setPresetText(String paramString) {
        inputText = new StringBuffer();
        inputText.append(paramString);
        this.count = paramString.length();
    }

    /**
     * Empties the shared buffer in place, so any other holder of the same StringBuffer also sees
     * it empty, then reports zero to the callback or blanks the field and its tag.
     */
    public final void clear() {
        this.count = 0;
        inputText.setLength(0);
        if (this.callbackMode)
            this.callback.updateDigitNumber(inputText, 0, false);
        else {
            this.editText.setText("");
            this.editText.setTag("");
        }
    }


    /**
     * In EditText mode, reloads the shared buffer from the field before showing. Secure mode reads
     * the tag because the text is only a mask, and a null or empty tag gives an empty buffer.
     */
    public final void syncInput() {
        if (!this.callbackMode) {
            if (this.secure) {
                if (StringUtils.isNotEmpty((String) this.editText.getTag()))
                    inputText = new StringBuffer(this.editText.getTag().toString());
                else
                    inputText = new StringBuffer();
            } else {
                inputText = new StringBuffer(this.editText.getText().toString());
            }

        }

        // Showing is queued after the reload, so the shown keyboard starts from the field's
        // current value.
        this.handler.post(new ShowKeyboardRunnable(this));
    }

    /**
     * EditText mode hides through HideKeyboardTask; callback mode queues CallbackDismissTask,
     * which reports completion and closes the dialog.
     */
    public final void dismiss() {
        if (!this.callbackMode) {
            hideKeyboard();
            return;
        }
        this.handler.post(new CallbackDismissTask(this));
    }
}
