/*
 * Holds Android resource IDs for animations, resolved at runtime through Resources against the
 * app's compiled resource table, so the values must match that table.
 */
package com.brinevik.basic;

public final class R$anim {
    /**
     * Resource IDs pack package, type and entry: 2130968577 is 0x7F040001, so package 0x7F, type
     * 0x04 and entry 1, and every constant here shares the 0x7F04 prefix.
     */
    public static final int dialog_bottom_in = 2130968577;
    public static final int dialog_bottom_out = 2130968578;
    public static final int dialog_enter = 2130968579;
    public static final int dialog_enter_2 = 2130968580;
    public static final int dialog_exit = 2130968581;
    public static final int dialog_exit_2 = 2130968582;
    public static final int dialog_right_in = 2130968583;
    public static final int dialog_right_out = 2130968584;
    public static final int in_from_right = 2130968587;
    public static final int interpolator_cycle = 2130968588;
    public static final int keyboard_in = 2130968589;
    public static final int keyboard_out = 2130968590;
    public static final int out_from_left = 2130968591;
    public static final int shake_x = 2130968594;
    public static final int slide_in_left = 2130968598;
    public static final int slide_in_right = 2130968599;
    public static final int slide_out_left = 2130968600;
    public static final int slide_out_right = 2130968601;
    public static final int slide_stay = 2130968604;
}
