/*
 * Maps view and menu item names to Android ID resources, the values that layouts assign with
 * android:id and that findViewById takes. findViewById returns null when the current view tree has
 * no view with the ID, so a constant here says nothing about which layout defines it.
 */
package com.brinevik.basic;

public final class R$id {
    /**
     * Top_Date, btn_pre_month and btn_next_month follow calendarLayout and relativeLayout1 as
     * entries 128 to 132 of ID type 0x09, whose base is 2131296256.
     */
    public static final int Top_Date = 2131296386;
    public static final int bottomfirstview = 2131296614;
    /**
     * btnAbcBoardAbcChange (entry 329) falls between key_board_abc_l and key_board_abc_z in ID
     * order; btnAbcBoardDel, ChangeNum, Space, ChangeSign and Ok follow key_board_abc_m as entries
     * 337 to 341.
     */
    public static final int btnAbcBoardAbcChange = 2131296585;
    public static final int btnAbcBoardChangeNum = 2131296594;
    public static final int btnAbcBoardChangeSign = 2131296596;
    public static final int btnAbcBoardDel = 2131296593;
    public static final int btnAbcBoardOk = 2131296597;
    public static final int btnAbcBoardSpace = 2131296595;
    public static final int btnBoardCancle = 2131296600;
    public static final int btnNumBoardChangeAbc = 2131296613;
    public static final int btnNumBoardOk = 2131296618;
    public static final int btnNumBoardPoint = 2131296615;
    public static final int btnNum_X = 2131296616;
    public static final int btnSignBoardBack = 2131296656;
    public static final int btnSignBoardDel = 2131296655;
    public static final int btnSignBoardDown = 2131296654;
    public static final int btnSignBoardUp = 2131296653;
    public static final int btn_next_month = 2131296388;
    public static final int btn_pre_month = 2131296387;
    public static final int calendarLayout = 2131296384;
    public static final int content_img_wait = 2131296447;
    /**
     * R$id.contentpadbutton (entry 186) and R$layout.contentpadbutton share a name but not a value
     * or a type, so this one does not name a layout.
     */
    public static final int contentpadbutton = 2131296442;
    public static final int contentpadrootlayout = 2131296443;
    public static final int contentpdpanel = 2131296444;
    public static final int fill = 2131296258;
    public static final int fragments_contain = 2131296256;
    /**
     * key_board_abc_a is 2131296576, entry 320; the letter IDs run from key_board_abc_q at entry
     * 310 to key_board_abc_m at 336 in the order q w e r t y u i o p a s d f g h j k l z x c v b n
     * m, not alphabetically.
     */
    public static final int key_board_abc_a = 2131296576;
    public static final int key_board_abc_b = 2131296590;
    public static final int key_board_abc_c = 2131296588;
    public static final int key_board_abc_d = 2131296578;
    public static final int key_board_abc_e = 2131296568;
    public static final int key_board_abc_f = 2131296579;
    public static final int key_board_abc_g = 2131296580;
    public static final int key_board_abc_h = 2131296581;
    public static final int key_board_abc_i = 2131296573;
    public static final int key_board_abc_j = 2131296582;
    public static final int key_board_abc_k = 2131296583;
    public static final int key_board_abc_l = 2131296584;
    public static final int key_board_abc_m = 2131296592;
    public static final int key_board_abc_n = 2131296591;
    public static final int key_board_abc_o = 2131296574;
    public static final int key_board_abc_p = 2131296575;
    public static final int key_board_abc_q = 2131296566;
    public static final int key_board_abc_r = 2131296569;
    public static final int key_board_abc_s = 2131296577;
    public static final int key_board_abc_t = 2131296570;
    public static final int key_board_abc_u = 2131296572;
    public static final int key_board_abc_v = 2131296589;
    public static final int key_board_abc_w = 2131296567;
    public static final int key_board_abc_x = 2131296587;
    public static final int key_board_abc_y = 2131296571;
    public static final int key_board_abc_z = 2131296586;
    public static final int key_board_num_eight = 2131296611;
    public static final int key_board_num_five = 2131296608;
    public static final int key_board_num_four = 2131296607;
    public static final int key_board_num_nine = 2131296612;
    public static final int key_board_num_one = 2131296604;
    public static final int key_board_num_seven = 2131296610;
    public static final int key_board_num_six = 2131296609;
    public static final int key_board_num_three = 2131296606;
    public static final int key_board_num_two = 2131296605;
    /**
     * Digits one to nine are entries 348 to 356, but key_board_num_zero is entry 361, after
     * btnNumBoardChangeAbc, bottomfirstview, btnNumBoardPoint and btnNum_X.
     */
    public static final int key_board_num_zero = 2131296617;
    public static final int key_board_sign = 2131296603;
    /**
     * key_pad_sign_1 to key_pad_sign_16 are entries 364 to 379 and key_pad_sign_17 to
     * key_pad_sign_32 are 381 to 396; linearLayoutSignBoardTwo takes entry 380 between them, so
     * key_pad_sign_1 plus 16 is not key_pad_sign_17.
     */
    public static final int key_pad_sign_1 = 2131296620;
    public static final int key_pad_sign_10 = 2131296629;
    public static final int key_pad_sign_11 = 2131296630;
    public static final int key_pad_sign_12 = 2131296631;
    public static final int key_pad_sign_13 = 2131296632;
    public static final int key_pad_sign_14 = 2131296633;
    public static final int key_pad_sign_15 = 2131296634;
    public static final int key_pad_sign_16 = 2131296635;
    public static final int key_pad_sign_17 = 2131296637;
    public static final int key_pad_sign_18 = 2131296638;
    public static final int key_pad_sign_19 = 2131296639;
    public static final int key_pad_sign_2 = 2131296621;
    public static final int key_pad_sign_20 = 2131296640;
    public static final int key_pad_sign_21 = 2131296641;
    public static final int key_pad_sign_22 = 2131296642;
    public static final int key_pad_sign_23 = 2131296643;
    public static final int key_pad_sign_24 = 2131296644;
    public static final int key_pad_sign_25 = 2131296645;
    public static final int key_pad_sign_26 = 2131296646;
    public static final int key_pad_sign_27 = 2131296647;
    public static final int key_pad_sign_28 = 2131296648;
    public static final int key_pad_sign_29 = 2131296649;
    public static final int key_pad_sign_3 = 2131296622;
    public static final int key_pad_sign_30 = 2131296650;
    public static final int key_pad_sign_31 = 2131296651;
    public static final int key_pad_sign_32 = 2131296652;
    public static final int key_pad_sign_4 = 2131296623;
    public static final int key_pad_sign_5 = 2131296624;
    public static final int key_pad_sign_6 = 2131296625;
    public static final int key_pad_sign_7 = 2131296626;
    public static final int key_pad_sign_8 = 2131296627;
    public static final int key_pad_sign_9 = 2131296628;
    /**
     * linearLayoutKeyBoard, txtBoardTitle, btnBoardCancle, keypad_num, keypad_abc and
     * key_board_sign form the run of entries 342 to 347.
     */
    public static final int keypad_abc = 2131296602;
    public static final int keypad_num = 2131296601;
    public static final int linearLayoutKeyBoard = 2131296598;
    public static final int linearLayoutSignBoardOne = 2131296619;
    public static final int linearLayoutSignBoardTwo = 2131296636;
    public static final int menuPadLL = 2131296445;
    public static final int menuRoot = 2131296446;
    /**
     * menu_settings shares its name with R$string.menu_settings, but the two are different
     * resource types with different values (2131296830 here, 2131361829 there).
     */
    public static final int menu_settings = 2131296830;
    public static final int relativeLayout1 = 2131296385;
    public static final int stroke = 2131296257;
    public static final int txtBoardTitle = 2131296599;
}
