/*
 * Maps drawable names to Android drawable resource IDs, which Resources resolves to the image or
 * XML drawable packaged under that entry. All IDs here share the 0x7F02 prefix of the drawable
 * type.
 */
package com.brinevik.basic;

public final class R$drawable {
    /**
     * bottom_alert_1 is 2130837519, 0x7F02000F, entry 15; title_btn_left_bg at 2130838173 is entry
     * 669, the highest here.
     */
    public static final int bottom_alert_1 = 2130837519;
    public static final int bottom_alert_2 = 2130837520;
    public static final int bottom_alert_3 = 2130837521;
    public static final int btn_big_bg = 2130837525;
    public static final int btn_big_black_bg = 2130837526;
    /**
     * calendar_bg through canlendar_showdate_bg_1 are consecutive entries 31 to 38, and each plain
     * and _1 variant is a separate resource.
     */
    public static final int calendar_bg = 2130837535;
    public static final int calendar_bg_1 = 2130837536;
    public static final int calendar_left_arrow = 2130837537;
    public static final int calendar_left_arrow_1 = 2130837538;
    public static final int calendar_right_arrow = 2130837539;
    public static final int calendar_right_arrow_1 = 2130837540;
    public static final int canlendar_showdate_bg = 2130837541;
    public static final int canlendar_showdate_bg_1 = 2130837542;
    public static final int daikuanbg = 2130837606;
    public static final int ic_launcher = 2130837753;
    /**
     * The key_ drawables from key_123_bg to key_up_bga3 occupy consecutive entries 261 to 294 in
     * declaration order, and keyboard_bg plus the keypad_ drawables continue the run at entries
     * 295 to 302.
     */
    public static final int key_123_bg = 2130837765;
    public static final int key_123_bg2 = 2130837766;
    public static final int key_back_bg = 2130837767;
    public static final int key_back_bg2 = 2130837768;
    public static final int key_back_bg_select = 2130837769;
    public static final int key_bg_select = 2130837770;
    public static final int key_changenum_bg_select = 2130837771;
    public static final int key_del_bg = 2130837772;
    public static final int key_del_bg2 = 2130837773;
    public static final int key_delete_bg_select = 2130837774;
    public static final int key_delete_greenbg_select = 2130837775;
    public static final int key_dot_bg = 2130837776;
    public static final int key_dot_bg2 = 2130837777;
    public static final int key_dot_bg_select = 2130837778;
    public static final int key_down_bg_select = 2130837779;
    public static final int key_down_bga = 2130837780;
    public static final int key_down_bga1 = 2130837781;
    public static final int key_down_bga2 = 2130837782;
    public static final int key_down_bga3 = 2130837783;
    public static final int key_number_bg = 2130837784;
    public static final int key_number_bg2 = 2130837785;
    public static final int key_shift_bg = 2130837786;
    public static final int key_shift_bg2 = 2130837787;
    public static final int key_shift_bg_select = 2130837788;
    public static final int key_space_bg = 2130837789;
    public static final int key_space_bg2 = 2130837790;
    public static final int key_space_bg_select = 2130837791;
    public static final int key_sure_bg = 2130837792;
    public static final int key_sure_bg2 = 2130837793;
    public static final int key_sure_bg_select = 2130837794;
    public static final int key_up_bg_select = 2130837795;
    public static final int key_up_bga = 2130837796;
    public static final int key_up_bga2 = 2130837797;
    public static final int key_up_bga3 = 2130837798;
    public static final int keyboard_bg = 2130837799;
    public static final int keypad_delete_green_dark = 2130837800;
    public static final int keypad_delete_green_light = 2130837801;
    public static final int keypad_delete_green_light2 = 2130837802;
    public static final int keypad_down_dark = 2130837803;
    public static final int keypad_down_light = 2130837804;
    public static final int keypad_title_bg = 2130837805;
    public static final int keypad_titlebg_down_xml = 2130837806;
    /**
     * loading_gif (entry 318) and main_top (entry 457) are plain drawable IDs; the drawable class
     * and format used at runtime come from the packaged resource, not from the name.
     */
    public static final int loading_gif = 2130837822;
    public static final int main_top = 2130837961;
    public static final int title_btn_left_bg = 2130838173;
}
