/*
 * Maps string names to string resource IDs; Context.getString or Resources.getString returns the
 * text for the device's current locale.
 */
package com.brinevik.basic;

public final class R$string {
    public static final int HijackingTip = 2131361831;
    public static final int app_name = 2131361827;
    /**
     * Names sort as strings, so char_123 to char_126 are declared before char_33 even though their
     * IDs, entries 28 to 31, are higher.
     */
    public static final int char_123 = 2131361820;
    public static final int char_124 = 2131361821;
    public static final int char_125 = 2131361822;
    public static final int char_126 = 2131361823;
    /**
     * char_33 is 2131361792, entry 0 of string type 0x0A; the char_ IDs rise with the name number
     * through char_47 at entry 14, continue with char_58 at entry 15 and end with char_126 at
     * entry 31, so the number in a name is no offset from any ID.
     */
    public static final int char_33 = 2131361792;
    public static final int char_34 = 2131361793;
    public static final int char_35 = 2131361794;
    public static final int char_36 = 2131361795;
    public static final int char_37 = 2131361796;
    public static final int char_38 = 2131361797;
    public static final int char_39 = 2131361798;
    public static final int char_40 = 2131361799;
    public static final int char_41 = 2131361800;
    public static final int char_42 = 2131361801;
    public static final int char_43 = 2131361802;
    public static final int char_44 = 2131361803;
    public static final int char_45 = 2131361804;
    public static final int char_46 = 2131361805;
    public static final int char_47 = 2131361806;
    public static final int char_58 = 2131361807;
    public static final int char_59 = 2131361808;
    public static final int char_60 = 2131361809;
    public static final int char_61 = 2131361810;
    public static final int char_62 = 2131361811;
    public static final int char_63 = 2131361812;
    public static final int char_64 = 2131361813;
    public static final int char_91 = 2131361814;
    public static final int char_92 = 2131361815;
    public static final int char_93 = 2131361816;
    public static final int char_94 = 2131361817;
    public static final int char_95 = 2131361818;
    public static final int char_96 = 2131361819;
    public static final int hello_world = 2131361828;
    public static final int menu_settings = 2131361829;
    public static final int progress_load_msg = 2131361830;
    public static final int strsign = 2131361826;
    /**
     * strsign1 and strsign2 are entries 32 and 33, one and two below strsign at entry 34.
     */
    public static final int strsign1 = 2131361824;
    public static final int strsign2 = 2131361825;
}
