/*
 * Maps style and theme names to style resource IDs of type 0x0B; key_board_num_btn_bg at
 * 2131427328 is entry 0.
 */
package com.brinevik.basic;

public final class R$style {
    public static final int AppBaseTheme = 2131427332;
    public static final int AppTheme = 2131427333;
    /**
     * CustomDialog and CustomProgressDialog (entries 10 and 11) are separate styles; a Dialog
     * constructor or setTheme takes such an ID as its theme argument.
     */
    public static final int CustomDialog = 2131427338;
    public static final int CustomProgressDialog = 2131427339;
    public static final int TranslucentNoFrameDialogStyle = 2131427334;
    public static final int TransparentNoFrameDialogStyle = 2131427335;
    public static final int Widget_GifMoviewView = 2131427337;
    public static final int bottom_show_dialog_anim_style = 2131427336;
    public static final int key_board_abc_btn_bg = 2131427330;
    public static final int key_board_num_btn_bg = 2131427328;
    public static final int key_board_num_center_btn_bg = 2131427329;
    public static final int key_board_sign_btn_bg = 2131427331;
}
