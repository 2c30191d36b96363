/*
 * Maps each style name to a fixed int identifier whose high half is 0x7f0b. Because that high half
 * differs from the string identifiers' 0x7f0a, no value here can equal one there. The sixty fields
 * take every low half from 0x0000 to 0x003b exactly once, although they are declared out of
 * numeric order. Each is a compile-time constant, so users see a changed value only after
 * recompiling.
 */
package com.brirevia.mbank;

/**
 * 
 * 功能描述：样式类
 * 
 */
public final class R$style {
    /**
     * AppBaseTheme is declared first but holds 0x0004. The four key_board_ fields below hold
     * 0x0000 to 0x0003.
     */
    public static final int AppBaseTheme=0x7f0b0004;
    public static final int AppTheme=0x7f0b0005;
    public static final int TranslucentNoFrameDialogStyle=0x7f0b0006;
    public static final int TransparentNoFrameDialogStyle=0x7f0b0007;
    public static final int bottom_show_dialog_anim_style=0x7f0b0008;
    public static final int Widget_GifMoviewView=0x7f0b0009;
    public static final int CustomDialog=0x7f0b000a;
    public static final int CustomProgressDialog=0x7f0b000b;
    public static final int Half_Transparent=0x7f0b000c;
    /**
     * MyProgressDialog jumps to 0x0016. The run 0x000d to 0x0015 after Half_Transparent 0x000c
     * belongs to splash_bottom_txt_styles through login_btn_margin_top_styles.
     */
    public static final int MyProgressDialog=0x7f0b0016;
    /**
     * Dialog 0x0017 and dialog 0x0018 differ only in case. Java treats them as two fields with
     * different values.
     */
    public static final int Dialog=0x7f0b0017;
    public static final int dialog=0x7f0b0018;
    /**
     * AgreementDialog 0x0025 follows main_register_edittext 0x0024 in value, though it is declared
     * much earlier.
     */
    public static final int AgreementDialog=0x7f0b0025;
    public static final int chat_content_date_style=0x7f0b0026;
    public static final int chat_text_name_style=0x7f0b0027;
    public static final int chat_text_date_style=0x7f0b0028;
    public static final int item_text_info=0x7f0b0029;
    public static final int center_middle_btn_style=0x7f0b002a;
    public static final int center_type_btn_style=0x7f0b002b;
    public static final int center_set_btn_style=0x7f0b002c;
    public static final int menu_linear_style=0x7f0b002d;
    public static final int menu_btn_style=0x7f0b002e;
    public static final int menu_txt_style=0x7f0b002f;
    public static final int key_board_num_btn_bg=0x7f0b0000;
    public static final int key_board_num_center_btn_bg=0x7f0b0001;
    public static final int key_board_abc_btn_bg=0x7f0b0002;
    public static final int key_board_sign_btn_bg=0x7f0b0003;
    public static final int splash_bottom_txt_styles=0x7f0b000d;
    public static final int main_img_top_styles=0x7f0b000e;
    public static final int main_img_btn_styles=0x7f0b000f;
    public static final int main_img_btn_txt_styles=0x7f0b0010;
    public static final int mbank_tv_styles=0x7f0b0011;
    public static final int main_rdo_btn_styles=0x7f0b0012;
    public static final int login_img_btn_remember_styles=0x7f0b0013;
    public static final int login_iv_line_margin_top_styles=0x7f0b0014;
    public static final int login_btn_margin_top_styles=0x7f0b0015;
    /**
     * login_fl_qrcode_styles resumes at 0x0019, right after dialog 0x0018.
     */
    public static final int login_fl_qrcode_styles=0x7f0b0019;
    public static final int login_iv_qrcode_styles=0x7f0b001a;
    public static final int login_tv_big_styles=0x7f0b001b;
    public static final int login_tv_small_styles=0x7f0b001c;
    public static final int login_view_line_styles=0x7f0b001d;
    public static final int finance_ll_styles=0x7f0b001e;
    public static final int finance_tv_styles=0x7f0b001f;
    public static final int finance_rl_styles=0x7f0b0020;
    public static final int finance_txt_styles=0x7f0b0021;
    public static final int finance_txt_percentage_styles=0x7f0b0022;
    public static final int main_login_morelogin=0x7f0b0023;
    public static final int main_register_edittext=0x7f0b0024;
    /**
     * The mbspank_ fields start at 0x0030, directly after menu_txt_style 0x002f.
     */
    public static final int mbspank_button_top_styles=0x7f0b0030;
    public static final int mbspank_button_styles=0x7f0b0031;
    public static final int mbspank_button_botm_styles=0x7f0b0032;
    public static final int mbspank_more_txt_styles=0x7f0b0033;
    public static final int mbspank_title_txt_styles=0x7f0b0034;
    public static final int mbspank_txt_styles=0x7f0b0035;
    public static final int MyRatingBar=0x7f0b0036;
    public static final int RatingBar_value=0x7f0b0037;
    public static final int main_right_slid_btn_style=0x7f0b0038;
    public static final int main_bottom_picheight_style=0x7f0b0039;
    public static final int main_gridview_menu_style=0x7f0b003a;
    /**
     * ipsetting_btn_style holds 0x003b, the highest value in this class.
     */
    public static final int ipsetting_btn_style=0x7f0b003b;
}
