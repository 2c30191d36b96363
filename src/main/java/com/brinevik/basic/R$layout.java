/*
 * Maps layout names to layout resource IDs, the kind setContentView and LayoutInflater.inflate
 * accept; values run from calendar_main at entry 17 to key_board_signs at entry 49 of type 0x03.
 */
package com.brinevik.basic;

public final class R$layout {
    public static final int calendar_main = 2130903057;
    public static final int contentpadbutton = 2130903072;
    public static final int control_contentpad = 2130903073;
    public static final int dialog_gif = 2130903074;
    public static final int key_board_abcs = 2130903086;
    public static final int key_board_allkeyboard = 2130903087;
    public static final int key_board_number = 2130903088;
    public static final int key_board_signs = 2130903089;
}
