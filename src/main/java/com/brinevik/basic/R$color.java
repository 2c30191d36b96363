/*
 * Maps color names to Android color resource IDs that Resources.getColor resolves to a packed ARGB
 * int at runtime. Every field is a static final int with a literal value, so javac copies it into
 * each class that reads it, and a changed value reaches those classes only after they are
 * recompiled. Fields are declared in name order, while IDs follow the entry order of the color
 * type, so the two orders differ throughout.
 */
package com.brinevik.basic;

/**
 * Uppercase letters sort before lowercase ones, which is why the Calendar_ fields open the class;
 * their IDs 2131165186, 2131165184 and 2131165185 show that declaration order says nothing about
 * ID order.
 */
public final class R$color {
    public static final int Calendar_DayBgColor = 2131165186;
    /**
     * Calendar_WeekBgColor, 2131165184 or 0x7F070000, is entry 0 of color type 0x07; any other
     * color ID here is that base plus its entry, e.g. white at 2131165199 is entry 15 and black at
     * 2131165344 is entry 160.
     */
    public static final int Calendar_WeekBgColor = 2131165184;
    public static final int Calendar_WeekFontColor = 2131165185;
    /**
     * addview_left_textcolor has the highest ID in the class, 2131165382 or entry 198, though it
     * is declared near the top.
     */
    public static final int addview_left_textcolor = 2131165382;
    public static final int aliceblue = 2131165243;
    public static final int antiquewhite = 2131165233;
    public static final int aqua = 2131165329;
    public static final int aquamarine = 2131165298;
    public static final int azure = 2131165241;
    public static final int beige = 2131165238;
    public static final int bisque = 2131165212;
    public static final int bitmapbackgroundcolor = 2131165354;
    public static final int black = 2131165344;
    public static final int blanchedalmond = 2131165210;
    public static final int blue = 2131165340;
    public static final int blueviolet = 2131165290;
    public static final int brown = 2131165279;
    public static final int btn_cover = 2131165350;
    public static final int burlywood = 2131165251;
    public static final int cadetblue = 2131165312;
    public static final int chartreuse = 2131165299;
    public static final int chocolate = 2131165262;
    public static final int commonReminder = 2131165192;
    public static final int coral = 2131165222;
    public static final int cornflowerblue = 2131165311;
    public static final int cornsilk = 2131165206;
    public static final int crimson = 2131165254;
    public static final int currentmonth_biankuang = 2131165196;
    public static final int currentmonth_textcolor = 2131165188;
    public static final int cyan = 2131165330;
    /**
     * dark_gray (entry 179) is a resource of its own, distinct from both darkgray and darkgrey
     * despite the similar name.
     */
    public static final int dark_gray = 2131165363;
    public static final int darkblue = 2131165342;
    public static final int darkcyan = 2131165336;
    public static final int darkgoldenrod = 2131165270;
    /**
     * darkgray (2131165277) and darkgrey (2131165278) are separate entries, so a value edited
     * under one name is not seen under the other; the gray/grey, dimgray/dimgrey,
     * lightgray/lightgrey, darkslategray, lightslategray and slategray pairs work the same way.
     */
    public static final int darkgray = 2131165277;
    public static final int darkgreen = 2131165339;
    public static final int darkgrey = 2131165278;
    public static final int darkkhaki = 2131165267;
    public static final int darkmagenta = 2131165288;
    public static final int darkolivegreen = 2131165313;
    public static final int darkorange = 2131165221;
    public static final int darkorchid = 2131165281;
    public static final int darkred = 2131165289;
    public static final int darksalmon = 2131165248;
    public static final int darkseagreen = 2131165286;
    public static final int darkslateblue = 2131165316;
    public static final int darkslategray = 2131165322;
    public static final int darkslategrey = 2131165323;
    public static final int darkturquoise = 2131165334;
    public static final int darkviolet = 2131165283;
    public static final int deepblue = 2131165347;
    public static final int deeppink = 2131165226;
    public static final int deepskyblue = 2131165335;
    public static final int dimgray = 2131165308;
    public static final int dimgrey = 2131165309;
    public static final int dodgerblue = 2131165327;
    public static final int firebrick = 2131165271;
    public static final int floralwhite = 2131165204;
    public static final int forestgreen = 2131165325;
    public static final int fuchsia = 2131165227;
    public static final int gainsboro = 2131165253;
    public static final int ghostwhite = 2131165235;
    public static final int gold = 2131165216;
    public static final int goldenrod = 2131165256;
    public static final int gray = 2131165293;
    public static final int green = 2131165338;
    public static final int greenyellow = 2131165275;
    public static final int grey = 2131165294;
    public static final int half_transparent = 2131165349;
    public static final int honeydew = 2131165242;
    public static final int hotpink = 2131165223;
    /**
     * huibai, titlecolor and deepblue follow black as entries 161 to 163, and the names from
     * btn_cover to nine_point_line_color continue from entry 166 to 178.
     */
    public static final int huibai = 2131165345;
    public static final int indianred = 2131165264;
    public static final int indigo = 2131165314;
    public static final int inner_view_page_color = 2131165360;
    /**
     * Entries 0 to 14 belong to the Calendar_, isHoliday_, isToday_, month, reminder, money and
     * light_yellow names; from white at entry 15 the plain color names run to navy at entry 159,
     * followed by black at 160.
     */
    public static final int isHoliday_BgColor = 2131165187;
    public static final int isToday_BgColor = 2131165190;
    public static final int ivory = 2131165200;
    public static final int khaki = 2131165244;
    public static final int lavender = 2131165249;
    public static final int lavenderblush = 2131165208;
    public static final int lawngreen = 2131165300;
    public static final int lemonchiffon = 2131165205;
    public static final int light_yellow = 2131165198;
    public static final int lightblue = 2131165276;
    public static final int lightcoral = 2131165245;
    public static final int lightcyan = 2131165250;
    public static final int lightgoldenrodyellow = 2131165231;
    public static final int lightgray = 2131165259;
    public static final int lightgreen = 2131165285;
    public static final int lightgrey = 2131165260;
    public static final int lightpink = 2131165218;
    public static final int lightsalmon = 2131165220;
    public static final int lightseagreen = 2131165326;
    public static final int lightskyblue = 2131165291;
    public static final int lightslategray = 2131165302;
    public static final int lightslategrey = 2131165303;
    public static final int lightsteelblue = 2131165273;
    public static final int lightyellow = 2131165201;
    public static final int lime = 2131165332;
    public static final int limegreen = 2131165321;
    public static final int linen = 2131165232;
    public static final int listview_item_color = 2131165361;
    public static final int magenta = 2131165228;
    public static final int main_right_bg = 2131165353;
    public static final int maroon = 2131165297;
    public static final int mediumaquamarine = 2131165310;
    public static final int mediumblue = 2131165341;
    public static final int mediumorchid = 2131165269;
    public static final int mediumpurple = 2131165284;
    public static final int mediumseagreen = 2131165320;
    public static final int mediumslateblue = 2131165301;
    public static final int mediumspringgreen = 2131165333;
    public static final int mediumturquoise = 2131165315;
    public static final int mediumvioletred = 2131165265;
    public static final int menu_text_normal_color = 2131165352;
    /**
     * menu_text_pressed_color is entry 167, one below menu_text_normal_color at 168, the reverse
     * of their declaration order.
     */
    public static final int menu_text_pressed_color = 2131165351;
    public static final int midnightblue = 2131165328;
    public static final int mintcream = 2131165236;
    public static final int mistyrose = 2131165211;
    public static final int moccasin = 2131165213;
    public static final int moneyin = 2131165195;
    /**
     * moneyout (entry 9) and moneyout2 (entry 10) are distinct resources; the suffix links them
     * only by name, not by value.
     */
    public static final int moneyout = 2131165193;
    public static final int moneyout2 = 2131165194;
    public static final int navajowhite = 2131165214;
    public static final int navy = 2131165343;
    public static final int nine_point_line_color = 2131165362;
    public static final int oldlace = 2131165230;
    public static final int olive = 2131165295;
    public static final int olivedrab = 2131165306;
    public static final int orange = 2131165219;
    public static final int orangered = 2131165225;
    public static final int orchid = 2131165257;
    public static final int othermonth_biankuang = 2131165197;
    public static final int othermonth_textcolor = 2131165189;
    public static final int palegoldenrod = 2131165246;
    public static final int palegreen = 2131165282;
    public static final int paleturquoise = 2131165274;
    public static final int palevioletred = 2131165255;
    public static final int papayawhip = 2131165209;
    public static final int peachpuff = 2131165215;
    public static final int peru = 2131165263;
    public static final int pink = 2131165217;
    public static final int plum = 2131165252;
    public static final int possible_result_points = 2131165359;
    public static final int powderblue = 2131165272;
    public static final int purple = 2131165296;
    public static final int red = 2131165229;
    public static final int result_view = 2131165356;
    public static final int rosybrown = 2131165268;
    public static final int royalblue = 2131165318;
    public static final int saddlebrown = 2131165287;
    public static final int salmon = 2131165234;
    public static final int sandybrown = 2131165240;
    public static final int seagreen = 2131165324;
    public static final int seashell = 2131165207;
    public static final int sienna = 2131165280;
    public static final int silver = 2131165266;
    public static final int skyblue = 2131165292;
    public static final int slateblue = 2131165307;
    public static final int slategray = 2131165304;
    public static final int slategrey = 2131165305;
    public static final int snow = 2131165203;
    public static final int specialReminder = 2131165191;
    public static final int springgreen = 2131165331;
    public static final int steelblue = 2131165317;
    public static final int tan = 2131165261;
    public static final int teal = 2131165337;
    public static final int thistle = 2131165258;
    public static final int titlecolor = 2131165346;
    public static final int tomato = 2131165224;
    /**
     * transparent and half_transparent are ordinary color entries 164 and 165; any alpha they
     * carry lives in the packaged color value, since an ID holds no color data.
     */
    public static final int transparent = 2131165348;
    public static final int turquoise = 2131165319;
    /**
     * viewfinder_mask, result_view, viewfinder_frame, viewfinder_laser and possible_result_points
     * hold consecutive IDs 2131165355 to 2131165359, entries 171 to 175, even though the
     * alphabetical declaration scatters them.
     */
    public static final int viewfinder_frame = 2131165357;
    public static final int viewfinder_laser = 2131165358;
    public static final int viewfinder_mask = 2131165355;
    public static final int violet = 2131165247;
    public static final int wheat = 2131165239;
    public static final int white = 2131165199;
    public static final int whitesmoke = 2131165237;
    /**
     * yellow, the last field, is only entry 18 (2131165202), so neither end of the declaration
     * list marks the smallest or largest ID.
     */
    public static final int yellow = 2131165202;
}
