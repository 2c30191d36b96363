/*
 * Maps dimension names to Android dimen resource IDs. The numbers in names such as height_40 or
 * text_size_14 are part of the name only; the size each ID yields comes from the packaged value,
 * read for example with Resources.getDimensionPixelSize.
 */
package com.brinevik.basic;

/**
 * Fields sort as strings, so height_100 through height_130 come before height_15, and height_5
 * falls after height_45; ID order differs again from both.
 */
public final class R$dimen {
    /**
     * LinearLayoutKeyBoardWidth (entry 26) leads the class only because uppercase sorts first;
     * horizontalGap and the key_ sizes sit just below it as entries 21 to 25.
     */
    public static final int LinearLayoutKeyBoardWidth = 2131230746;
    public static final int gerendaikuan_edittext_height = 2131230737;
    public static final int gerendaikuan_img_btn_height = 2131230735;
    public static final int gerendaikuan_img_btn_width = 2131230734;
    public static final int gerendaikuan_marginleft = 2131230736;
    public static final int gerendaikuan_view = 2131230733;
    /**
     * height_5 through height_130 in steps of 5 hold consecutive entries 59 to 84 (2131230779 to
     * 2131230804), while height_150 to height_250 sit at entries 44 to 48 and height_300 at entry
     * 29.
     */
    public static final int height_10 = 2131230780;
    public static final int height_100 = 2131230798;
    public static final int height_105 = 2131230799;
    public static final int height_110 = 2131230800;
    public static final int height_115 = 2131230801;
    public static final int height_120 = 2131230802;
    public static final int height_125 = 2131230803;
    public static final int height_130 = 2131230804;
    public static final int height_15 = 2131230781;
    public static final int height_150 = 2131230764;
    public static final int height_180 = 2131230765;
    public static final int height_20 = 2131230782;
    public static final int height_200 = 2131230766;
    public static final int height_220 = 2131230767;
    public static final int height_25 = 2131230783;
    public static final int height_250 = 2131230768;
    public static final int height_30 = 2131230784;
    public static final int height_300 = 2131230749;
    public static final int height_35 = 2131230785;
    public static final int height_40 = 2131230786;
    public static final int height_45 = 2131230787;
    public static final int height_5 = 2131230779;
    public static final int height_50 = 2131230788;
    public static final int height_55 = 2131230789;
    public static final int height_60 = 2131230790;
    public static final int height_65 = 2131230791;
    public static final int height_70 = 2131230792;
    public static final int height_75 = 2131230793;
    public static final int height_80 = 2131230794;
    public static final int height_85 = 2131230795;
    public static final int height_90 = 2131230796;
    public static final int height_95 = 2131230797;
    public static final int horizontalGap = 2131230745;
    public static final int key_completewidth = 2131230744;
    public static final int key_deletewidth = 2131230742;
    public static final int key_height = 2131230741;
    public static final int key_width = 2131230743;
    public static final int main_a_product_height = 2131230739;
    public static final int main_a_product_width = 2131230738;
    /**
     * text_size_35 down to text_size_22 hold entries 30 to 43, and text_size_21 down to
     * text_size_12 hold 49 to 58, so a larger number in the name has a lower ID; no constant can
     * be derived from another by arithmetic.
     */
    public static final int text_size_10 = 2131230748;
    public static final int text_size_11 = 2131230747;
    public static final int text_size_12 = 2131230778;
    public static final int text_size_13 = 2131230777;
    public static final int text_size_14 = 2131230776;
    public static final int text_size_15 = 2131230775;
    public static final int text_size_16 = 2131230774;
    public static final int text_size_17 = 2131230773;
    public static final int text_size_18 = 2131230772;
    public static final int text_size_19 = 2131230771;
    public static final int text_size_20 = 2131230770;
    public static final int text_size_21 = 2131230769;
    public static final int text_size_22 = 2131230763;
    public static final int text_size_23 = 2131230762;
    public static final int text_size_24 = 2131230761;
    public static final int text_size_25 = 2131230760;
    public static final int text_size_26 = 2131230759;
    public static final int text_size_27 = 2131230758;
    public static final int text_size_28 = 2131230757;
    public static final int text_size_29 = 2131230756;
    public static final int text_size_30 = 2131230755;
    public static final int text_size_31 = 2131230754;
    public static final int text_size_32 = 2131230753;
    public static final int text_size_33 = 2131230752;
    public static final int text_size_34 = 2131230751;
    public static final int text_size_35 = 2131230750;
    public static final int text_size_eight = 2131230729;
    public static final int text_size_elev = 2131230732;
    public static final int text_size_five = 2131230726;
    public static final int text_size_four = 2131230725;
    public static final int text_size_nine = 2131230730;
    public static final int text_size_one = 2131230722;
    public static final int text_size_seven = 2131230728;
    public static final int text_size_six = 2131230727;
    public static final int text_size_ten = 2131230731;
    public static final int text_size_three = 2131230724;
    public static final int text_size_two = 2131230723;
    /**
     * text_size_zero, 2131230720 or 0x7F080000, is entry 0 of dimen type 0x08; text_size_zero1
     * through text_size_elev follow as entries 1 to 12, elev at 2131230732.
     */
    public static final int text_size_zero = 2131230720;
    public static final int text_size_zero1 = 2131230721;
    public static final int top_bar_height = 2131230740;
}
