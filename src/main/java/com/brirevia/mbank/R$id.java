/*
 * Gives each of 574 names a fixed int, one public static final int field apiece, so Java code can
 * name views and other identifiers when it calls Android APIs such as findViewById or compares a
 * result with View.getId(). There are no methods, no instance state and no required call order;
 * every member is a literal constant read straight off the class. Values lie between 2131296256
 * and 2131296830. The fields are listed by name rather than by number, and nothing in the table
 * ties one value to another. Code should therefore look each id up by its field name and never
 * work one out from a neighbour.
 */
package com.brirevia.mbank;

/**
 * The class is final and holds only static constant fields, so code reads values as R$id.name
 * without creating an instance. Java treats each initializer here as a compile-time constant, so a
 * class that uses a field holds the number itself rather than a link back to this class. After a
 * value changes, every class that uses it must be rebuilt or it keeps the old number. The same
 * rule lets these fields serve as case labels in a switch over view ids.
 */
public final class R$id {
  /**
   * Names are listed in character-code order, where every capital letter sorts before every
   * lowercase one. That puts ATM (2131296766) at the head of the list, even though account_prot, a
   * few lines down, has the smaller 2131296703. A field's position in the file says nothing about
   * its value.
   */
  public static final int ATM = 2131296766;
  public static final int FaceRelativeLayout = 2131296389;
  public static final int SD = 2131296487;
  public static final int Top_Date = 2131296386;
  public static final int WD = 2131296488;
  public static final int WS = 2131296489;
  public static final int account_prot = 2131296703;
  public static final int actionbarLayout = 2131296720;
  public static final int activity_capture_date = 2131296297;
  /**
   * The capture ids run from activity_capture_relativeLayout at 2131296288 to
   * activity_capture_date at 2131296297, with preview_view, viewfinder_view and the lightOpen pair
   * taking 2131296289 to 2131296292. In each linearLayout pair the container's value is one below
   * the entry it names; for example, activity_capture_xiangce_linearLayout is 2131296293 and
   * activity_capture_xiangce is 2131296294.
   */
  public static final int activity_capture_relativeLayout = 2131296288;
  public static final int activity_capture_shengcheng = 2131296296;
  public static final int activity_capture_shengcheng_linearLayout = 2131296295;
  public static final int activity_capture_xiangce = 2131296294;
  public static final int activity_capture_xiangce_linearLayout = 2131296293;
  public static final int activity_login_rel = 2131296657;
  public static final int atDescTextView = 2131296732;
  public static final int atLayout = 2131296727;
  public static final int atTextView = 2131296731;
  public static final int auto_add = 2131296376;
  public static final int auto_content = 2131296377;
  public static final int auto_edit = 2131296803;
  public static final int auto_edit_adress = 2131296368;
  public static final int auto_edit_explain = 2131296369;
  public static final int auto_edit_name = 2131296366;
  /**
   * A shared prefix does not keep values together: auto_focus is 2131296277, while auto_edit, four
   * lines up, is 2131296803. A range check over the auto_ names would therefore not pick out this
   * group.
   */
  public static final int auto_focus = 2131296277;
  public static final int auto_forget = 2131296806;
  public static final int auto_listview = 2131296805;
  public static final int auto_rel = 2131296375;
  public static final int auto_spinner = 2131296367;
  public static final int backImageView = 2131296735;
  public static final int bank_detail_contDetail = 2131296383;
  public static final int bank_detail_contTitle = 2131296381;
  public static final int bank_detail_sortTime = 2131296382;
  public static final int bank_title = 2131296380;
  public static final int bmapView = 2131296822;
  /**
   * both, fill, stroke, disabled, rotate, flip, left, right, margin, none and similar short names
   * are ordinary entries in this table and fall in the low run 2131296257 to 2131296275. A lookup
   * with one of them finds only a view that was given that exact id, and findViewById returns null
   * when there is none.
   */
  public static final int both = 2131296262;
  public static final int bottom_lin = 2131296829;
  public static final int bottomfirstview = 2131296614;
  /**
   * The Abc-board buttons do not form one block. btnAbcBoardAbcChange is 2131296585, between
   * key_board_abc_l and key_board_abc_z, while btnAbcBoardDel, ChangeNum, Space, ChangeSign and Ok
   * take 2131296593 to 2131296597, right after key_board_abc_m.
   */
  public static final int btnAbcBoardAbcChange = 2131296585;
  public static final int btnAbcBoardChangeNum = 2131296594;
  public static final int btnAbcBoardChangeSign = 2131296596;
  public static final int btnAbcBoardDel = 2131296593;
  public static final int btnAbcBoardOk = 2131296597;
  public static final int btnAbcBoardSpace = 2131296595;
  public static final int btnBoardCancle = 2131296600;
  public static final int btnIP = 2131296468;
  /**
   * On the number board, btnNumBoardChangeAbc (2131296613) directly follows key_board_num_nine.
   * Then bottomfirstview, btnNumBoardPoint, btnNum_X, key_board_num_zero and btnNumBoardOk run
   * from 2131296614 to 2131296618 in that order.
   */
  public static final int btnNumBoardChangeAbc = 2131296613;
  public static final int btnNumBoardOk = 2131296618;
  public static final int btnNumBoardPoint = 2131296615;
  public static final int btnNum_X = 2131296616;
  /**
   * The four sign-board buttons run Up 2131296653, Down 2131296654, Del 2131296655 and Back
   * 2131296656, the reverse of their listed order. They directly follow key_pad_sign_32 at
   * 2131296652.
   */
  public static final int btnSignBoardBack = 2131296656;
  public static final int btnSignBoardDel = 2131296655;
  public static final int btnSignBoardDown = 2131296654;
  public static final int btnSignBoardUp = 2131296653;
  public static final int btnTopLeft = 2131296749;
  public static final int btnTopRight = 2131296753;
  public static final int btnTopShop = 2131296347;
  public static final int btnTopWebSite = 2131296346;
  public static final int btn_command_checkgathering_button = 2131296300;
  public static final int btn_error = 2131296370;
  public static final int btn_face = 2131296393;
  public static final int btn_getPhotoFromAlbum_button = 2131296299;
  public static final int btn_getPhotoFromAlbum_cancel = 2131296301;
  public static final int btn_invalid_twodimensioncode = 2131296465;
  public static final int btn_jump = 2131296320;
  /**
   * btn_next_month (2131296388) is listed before btn_pre_month (2131296387) only because n sorts
   * before p; the values run the other way. Top_Date at 2131296386 and FaceRelativeLayout at
   * 2131296389 sit on either side of the pair.
   */
  public static final int btn_next_month = 2131296388;
  public static final int btn_pre_month = 2131296387;
  public static final int btn_registeruser = 2131296328;
  public static final int btn_registeruserphone = 2131296338;
  public static final int btn_saveInAlbum = 2131296464;
  public static final int btn_saveInAlbum_cancel = 2131296466;
  public static final int btn_sendandmore = 2131296395;
  public static final int btn_show = 2131296318;
  public static final int btnregister_phone = 2131296329;
  public static final int btnregister_user = 2131296339;
  public static final int bus = 2131296823;
  public static final int button = 2131296304;
  /**
   * Sorting as text places button_1000 and button_2000 ahead of button_500. By value the order is
   * button_500, button_1000, button_2000, button_5000, at 2131296812 to 2131296815. Code that
   * handles these four buttons must pair each field with its meaning by name, not by its place in
   * the file.
   */
  public static final int button_1000 = 2131296813;
  public static final int button_2000 = 2131296814;
  public static final int button_500 = 2131296812;
  public static final int button_5000 = 2131296815;
  public static final int button_cancle_three = 2131296706;
  public static final int calculator_menu_btn_01 = 2131296687;
  public static final int calculator_menu_btn_02 = 2131296690;
  public static final int calculator_menu_rel_01 = 2131296686;
  public static final int calculator_menu_rel_02 = 2131296689;
  public static final int calculator_menu_txt_01 = 2131296688;
  public static final int calculator_menu_txt_02 = 2131296691;
  public static final int calendarLayout = 2131296384;
  public static final int car = 2131296824;
  public static final int catalog = 2131296417;
  public static final int center_backlog_order = 2131296534;
  public static final int center_backlog_thing = 2131296533;
  public static final int center_bag = 2131296531;
  public static final int center_fragment_site_message = 2131296529;
  /**
   * The center_ ids do not follow the list order. center_title_right_set is 2131296513 and
   * center_secure_exit is 2131296544, and re_personal (2131296515) and the ratingbar ids
   * (2131296520 to 2131296523) take values inside that span.
   */
  public static final int center_my_account = 2131296535;
  public static final int center_my_friend = 2131296538;
  public static final int center_my_integral = 2131296537;
  public static final int center_my_privilege = 2131296540;
  public static final int center_my_sign = 2131296539;
  public static final int center_my_wealth = 2131296536;
  public static final int center_phone_wand = 2131296542;
  public static final int center_secure_exit = 2131296544;
  public static final int center_security = 2131296541;
  public static final int center_title_right_set = 2131296513;
  public static final int center_top_collection_linear = 2131296527;
  public static final int center_top_linlayout = 2131296517;
  public static final int center_top_message_linear = 2131296528;
  public static final int center_top_name = 2131296516;
  public static final int center_top_name_v = 2131296519;
  public static final int center_top_name_vip = 2131296518;
  public static final int center_top_photo = 2131296514;
  public static final int center_top_right = 2131296526;
  public static final int center_top_say = 2131296525;
  public static final int center_top_task_linear = 2131296530;
  public static final int center_top_value = 2131296524;
  public static final int center_top_value_name = 2131296522;
  public static final int center_use_account = 2131296532;
  public static final int center_use_set = 2131296543;
  public static final int chat_anim = 2131296434;
  public static final int chat_face_view = 2131296403;
  public static final int chat_friends_card = 2131296402;
  public static final int chat_frind_photo = 2131296414;
  public static final int chat_frinds_msg = 2131296430;
  public static final int chat_frinds_name = 2131296415;
  public static final int chat_frinds_number = 2131296548;
  public static final int chat_group_item_checkbox = 2131296416;
  public static final int chat_more = 2131296399;
  public static final int chat_red_envelopes = 2131296401;
  public static final int chat_stop_talk = 2131296435;
  public static final int chat_talk = 2131296433;
  public static final int chat_transfer = 2131296400;
  public static final int chat_unread_num = 2131296431;
  public static final int chat_voice = 2131296391;
  public static final int chat_voice_view = 2131296432;
  public static final int checkbox = 2131296374;
  public static final int checkedImageView = 2131296740;
  public static final int choice_number = 2131296545;
  public static final int circularSeekBar1 = 2131296440;
  public static final int closeImageView = 2131296724;
  public static final int close_notice = 2131296477;
  public static final int content_bottom_layout = 2131296461;
  public static final int content_img_wait = 2131296447;
  public static final int contentpadbutton = 2131296442;
  public static final int contentpadrootlayout = 2131296443;
  public static final int contentpdpanel = 2131296444;
  /**
   * decode, decode_failed and decode_succeeded take the consecutive values 2131296278 to
   * 2131296280, just before launch_product_query, quit, restart_preview and return_scan_result at
   * 2131296281 to 2131296284. Like every field here they are plain ints, so the compiler cannot
   * stop one being passed where a different kind of int is expected.
   */
  public static final int decode = 2131296278;
  public static final int decode_failed = 2131296279;
  public static final int decode_succeeded = 2131296280;
  public static final int dialog = 2131296411;
  public static final int dialog_message = 2131296551;
  public static final int dialog_title = 2131296550;
  public static final int disabled = 2131296259;
  public static final int divider = 2131296725;
  /**
   * The electric_money_create_result ids and the erweima ids share the run 2131296448 to
   * 2131296460 and interleave within it. For instance, electric_money_create_result_center
   * (2131296450) sits between erweimaPic_layout (2131296449) and erweimaPic_logo (2131296451).
   */
  public static final int electric_money_create_result_buttom_text_01 = 2131296455;
  public static final int electric_money_create_result_buttom_text_02 = 2131296457;
  public static final int electric_money_create_result_center = 2131296450;
  public static final int electric_money_create_result_change = 2131296459;
  public static final int electric_money_create_result_lin = 2131296448;
  public static final int electric_money_create_result_lin_02 = 2131296454;
  public static final int electric_money_create_result_name = 2131296458;
  public static final int electric_money_create_result_number = 2131296456;
  public static final int electric_money_create_result_save = 2131296460;
  public static final int erweimaPic = 2131296453;
  public static final int erweimaPic_layout = 2131296449;
  public static final int erweimaPic_logo = 2131296451;
  public static final int erweima_create_textLogo = 2131296452;
  public static final int et_allkeyboard = 2131296315;
  public static final int et_money = 2131296317;
  public static final int et_numeric = 2131296316;
  public static final int et_sendmessage = 2131296392;
  public static final int fill = 2131296258;
  public static final int filter_edit = 2131296406;
  public static final int financial_products = 2131296481;
  public static final int flAd = 2131296470;
  public static final int fl_inner = 2131296713;
  public static final int flip = 2131296267;
  public static final int forget_gesture_pwd = 2131296313;
  /**
   * fragments_contain holds 2131296256, the smallest value in the table and the only one below
   * stroke at 2131296257.
   */
  public static final int fragments_contain = 2131296256;
  public static final int friends_choice_cancle = 2131296546;
  public static final int friends_choice_ok = 2131296547;
  public static final int friends_list_lina = 2131296405;
  public static final int friends_msg_swip = 2131296404;
  public static final int fullscreen = 2131296274;
  public static final int gesture_container = 2131296311;
  public static final int gesture_login_showview = 2131296312;
  public static final int gesture_name = 2131296309;
  public static final int gesture_photo = 2131296308;
  public static final int gesture_tip_layout = 2131296305;
  public static final int gesutre_loign_show = 2131296307;
  /**
   * gridView (2131296737) and gridview (2131296268) differ only by case but are separate ids.
   * Passing one where a layout used the other gets null from findViewById, or a different view if
   * both ids appear in the same hierarchy.
   */
  public static final int gridView = 2131296737;
  public static final int gridview = 2131296268;
  public static final int hScrollView = 2131296729;
  public static final int im_btndetails_next = 2131296792;
  public static final int im_pic = 2131296379;
  public static final int im_pic_location = 2131296790;
  public static final int imageRemoveBtn = 2131296734;
  public static final int imageView = 2131296733;
  public static final int imageView1 = 2131296800;
  public static final int imagecoderError = 2131296664;
  public static final int imagesLinearLayout = 2131296730;
  public static final int imgViewAd = 2131296549;
  public static final int ip_list = 2131296565;
  /**
   * ip_set_edit, ip_set_btn_146, _cit, _sit and _pro run 2131296555 to 2131296559, and onLine
   * takes 2131296561. ip_set_btn_update, _down_web and _uatb follow at 2131296562 to 2131296564,
   * just before ip_list at 2131296565.
   */
  public static final int ip_set_btn_146 = 2131296556;
  public static final int ip_set_btn_cit = 2131296557;
  public static final int ip_set_btn_down_web = 2131296563;
  public static final int ip_set_btn_pro = 2131296559;
  public static final int ip_set_btn_sit = 2131296558;
  public static final int ip_set_btn_uatb = 2131296564;
  public static final int ip_set_btn_update = 2131296562;
  public static final int ip_set_edit = 2131296555;
  public static final int item_iv_face = 2131296420;
  public static final int item_message_iv_menu = 2131296421;
  public static final int item_message_iv_vatar = 2131296423;
  public static final int item_message_tv_content = 2131296424;
  public static final int item_message_tv_nickname = 2131296425;
  public static final int item_message_tv_time = 2131296422;
  public static final int itemgrid = 2131296698;
  public static final int iv = 2131296742;
  /**
   * ivIcon (2131296372) and iv_icon (2131296418) are distinct ids despite their near-identical
   * names.
   */
  public static final int ivIcon = 2131296372;
  public static final int iv_icon = 2131296418;
  public static final int iv_image = 2131296398;
  public static final int iv_light = 2131296699;
  public static final int iv_load = 2131296700;
  public static final int iv_userhead = 2131296436;
  /**
   * The letter-key values follow keyboard rows, not the alphabet. q, w, e, r, t, y, u, i, o, p
   * take 2131296566 to 2131296575; a, s, d, f, g, h, j, k, l take 2131296576 to 2131296584; and z,
   * x, c, v, b, n, m take 2131296586 to 2131296592. So key_board_abc_a is 2131296576, the first
   * value of the second row.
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
  /**
   * The digit keys run from key_board_num_one at 2131296604 to key_board_num_nine at 2131296612 in
   * counting order, with zero apart at 2131296617. The alphabetical listing (eight, five, four,
   * nine, one and so on) hides that order.
   */
  public static final int key_board_num_eight = 2131296611;
  public static final int key_board_num_five = 2131296608;
  public static final int key_board_num_four = 2131296607;
  public static final int key_board_num_nine = 2131296612;
  public static final int key_board_num_one = 2131296604;
  public static final int key_board_num_seven = 2131296610;
  public static final int key_board_num_six = 2131296609;
  public static final int key_board_num_three = 2131296606;
  public static final int key_board_num_two = 2131296605;
  public static final int key_board_num_zero = 2131296617;
  /**
   * key_board_sign (2131296603) sits just below key_board_num_one, after keypad_num at 2131296601
   * and keypad_abc at 2131296602.
   */
  public static final int key_board_sign = 2131296603;
  /**
   * Text sorting puts key_pad_sign_10 to _19 between _1 and _2. By value, _1 to _16 run 2131296620
   * to 2131296635, linearLayoutSignBoardTwo takes 2131296636, and _17 to _32 continue at
   * 2131296637 to 2131296652. A fixed offset from n therefore fails across the set: _16 is
   * 2131296635, but _17 is 2131296637.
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
  public static final int keypad_abc = 2131296602;
  public static final int keypad_num = 2131296601;
  public static final int launch_product_query = 2131296281;
  public static final int layout_chat = 2131296426;
  /**
   * left (2131296271) and right (2131296272) are adjacent in value, though far apart in this list.
   */
  public static final int left = 2131296271;
  public static final int leftlayout = 2131296820;
  public static final int li_shop = 2131296769;
  public static final int li_website = 2131296764;
  public static final int life_bottom_img1 = 2131296498;
  public static final int life_bottom_img2 = 2131296499;
  public static final int life_bottom_img3 = 2131296500;
  public static final int life_menu_01 = 2131296490;
  public static final int life_menu_02 = 2131296491;
  public static final int life_menu_03 = 2131296492;
  public static final int life_menu_04 = 2131296493;
  public static final int life_menu_05 = 2131296494;
  public static final int life_menu_06 = 2131296495;
  public static final int life_menu_07 = 2131296496;
  public static final int life_menu_08 = 2131296497;
  public static final int life_service_top_btn_location = 2131296483;
  public static final int life_top_btn = 2131296484;
  public static final int lightOpen = 2131296292;
  public static final int lightOpen_linearLayout = 2131296291;
  public static final int lin_city = 2131296783;
  public static final int lin_found_fujin = 2131296807;
  public static final int lin_fujin = 2131296816;
  public static final int lin_list_all = 2131296363;
  public static final int lin_website = 2131296761;
  /**
   * linearLayoutKeyBoard, txtBoardTitle, btnBoardCancle, keypad_num and keypad_abc take 2131296598
   * to 2131296602, between the letter keys and the digit keys. linearLayoutSignBoardOne
   * (2131296619) comes just before key_pad_sign_1.
   */
  public static final int linearLayoutKeyBoard = 2131296598;
  public static final int linearLayoutSignBoardOne = 2131296619;
  public static final int linearLayoutSignBoardTwo = 2131296636;
  /**
   * listView, list_view and listview are three different ids (2131296705, 2131296407 and
   * 2131296428). A lookup must use the exact spelling the layout used.
   */
  public static final int listView = 2131296705;
  public static final int list_swio_content = 2131296285;
  public static final int list_swio_top = 2131296413;
  public static final int list_view = 2131296407;
  public static final int listview = 2131296428;
  public static final int llAd = 2131296472;
  public static final int llWeather = 2131296474;
  public static final int ll_facechoose = 2131296396;
  public static final int loan_products = 2131296482;
  public static final int lock_indicator = 2131296306;
  public static final int login_default_photo = 2131296658;
  public static final int login_imagcode_btn = 2131296665;
  public static final int login_imagcode_edit = 2131296663;
  public static final int login_loadimgcode_pb = 2131296666;
  public static final int login_msgcode_btn = 2131296669;
  public static final int login_msgcode_edit = 2131296668;
  public static final int logoImageView = 2131296738;
  public static final int lvCanAddMenu = 2131296371;
  public static final int lv_1 = 2131296326;
  public static final int mainRelLayout = 2131296721;
  public static final int main_bottom_linear = 2131296480;
  public static final int main_information_spot = 2131296684;
  public static final int main_login_code_linlayout = 2131296667;
  public static final int main_login_menu_btn_forgetpassword = 2131296674;
  public static final int main_login_menu_btn_regist = 2131296673;
  public static final int main_login_menu_btn_submit = 2131296672;
  public static final int main_login_menu_check_rememberNumber = 2131296671;
  public static final int main_login_menu_editText = 2131296659;
  public static final int main_login_menu_lin_rememberNumber = 2131296670;
  /**
   * The login ids run from main_login_menu_editText at 2131296659 to main_login_morelogin at
   * 2131296675, interleaved with the login_imagcode, login_msgcode and main_login_code entries.
   * The main_login_menu prefix alone therefore does not mark a contiguous block of values.
   */
  public static final int main_login_menu_passWord = 2131296661;
  public static final int main_login_menu_rel = 2131296286;
  public static final int main_login_menu_userName = 2131296660;
  public static final int main_login_morelogin = 2131296675;
  public static final int main_login_pic_linlayout = 2131296662;
  public static final int main_photo_bg = 2131296322;
  public static final int main_register_check_bindphone = 2131296337;
  public static final int main_register_fail = 2131296323;
  public static final int main_register_msg_code = 2131296334;
  /**
   * Two sets of password ids exist. main_register_password_frist and
   * main_register_password_secound are 2131296325 and 2131296327, while main_register_password_one
   * and main_register_password_two are 2131296332 and 2131296333. Each lookup reaches a different
   * view, so the sets cannot stand in for each other.
   */
  public static final int main_register_password_frist = 2131296325;
  public static final int main_register_password_one = 2131296332;
  public static final int main_register_password_secound = 2131296327;
  public static final int main_register_password_two = 2131296333;
  public static final int main_register_phoneid = 2131296331;
  public static final int main_register_userid = 2131296324;
  public static final int main_right_about = 2131296697;
  public static final int main_right_helpercenter = 2131296696;
  public static final int main_right_search = 2131296694;
  public static final int main_right_service = 2131296695;
  public static final int main_top_back = 2131296802;
  public static final int main_top_ewm = 2131296467;
  public static final int main_top_jc = 2131296785;
  public static final int main_top_right_btn = 2131296469;
  public static final int manualOnly = 2131296263;
  public static final int margin = 2131296273;
  public static final int mb_calculator = 2131296512;
  public static final int mb_cost = 2131296508;
  public static final int mb_crediting = 2131296506;
  public static final int mb_e = 2131296503;
  public static final int mb_ehome = 2131296504;
  public static final int mb_halogen_free = 2131296510;
  public static final int mb_manage = 2131296507;
  public static final int mb_manage_shop = 2131296501;
  public static final int mb_paying = 2131296505;
  public static final int mb_savings = 2131296511;
  public static final int mb_walk_world = 2131296509;
  public static final int mbspank_lin_styles = 2131296502;
  public static final int menuPadLL = 2131296445;
  public static final int menuRoot = 2131296446;
  public static final int menu_rela = 2131296693;
  /**
   * menu_settings holds 2131296830, the largest value in the table.
   */
  public static final int menu_settings = 2131296830;
  public static final int nameTextView = 2131296739;
  public static final int node_search_lin = 2131296350;
  public static final int node_search_title = 2131296351;
  public static final int none = 2131296275;
  public static final int notice_btn = 2131296475;
  public static final int notice_txt = 2131296476;
  public static final int okImageView = 2131296736;
  public static final int old_user_mobile_tv = 2131296701;
  public static final int old_user_next_tv = 2131296704;
  public static final int old_user_pwd_edit = 2131296702;
  public static final int onLine = 2131296561;
  public static final int otp_prompt_open = 2131296708;
  public static final int otp_token_number = 2131296439;
  public static final int pass_grard_okbtn = 2131296712;
  public static final int pass_grard_title_tv = 2131296710;
  public static final int pass_guard_edit = 2131296711;
  public static final int pass_guard_lina = 2131296709;
  public static final int pop_saveInAlbum_layout = 2131296463;
  public static final int pop_takePhoto_layout = 2131296298;
  public static final int positiveButton = 2131296552;
  public static final int press_to_talk_btn = 2131296394;
  public static final int preview_view = 2131296289;
  /**
   * pullFromStart, pullFromEnd, both, manualOnly, pullDownFromTop and pullUpFromBottom take the
   * consecutive values 2131296260 to 2131296265, though sorting by name scatters them across the
   * list.
   */
  public static final int pullDownFromTop = 2131296264;
  public static final int pullFromEnd = 2131296261;
  public static final int pullFromStart = 2131296260;
  public static final int pullUpFromBottom = 2131296265;
  /**
   * pull_to_refresh_image, _progress, _text and _sub_text take 2131296714 to 2131296717 in that
   * order. So _sub_text (2131296717) is listed before _text (2131296716) while holding the larger
   * value.
   */
  public static final int pull_to_refresh_image = 2131296714;
  public static final int pull_to_refresh_progress = 2131296715;
  public static final int pull_to_refresh_sub_text = 2131296717;
  public static final int pull_to_refresh_text = 2131296716;
  public static final int q = 2131296810;
  public static final int qd__gg_loading_btn = 2131296303;
  public static final int qd_login_edit_text_username = 2131296302;
  public static final int qianzhi_tv = 2131296553;
  public static final int quit = 2131296282;
  public static final int qukuan = 2131296768;
  public static final int qww = 2131296811;
  /**
   * ratingbar_safe_value_name (2131296520) has the smaller value, even though it is listed after
   * ratingbar_safe_value (2131296521) because the shorter name sorts first.
   */
  public static final int ratingbar_safe_value = 2131296521;
  public static final int ratingbar_safe_value_name = 2131296520;
  public static final int ratingbar_top_value = 2131296523;
  public static final int rdoBtnFavorite = 2131296345;
  public static final int rdoBtnLife = 2131296682;
  public static final int rdoBtnMBank = 2131296681;
  public static final int rdoBtnMore = 2131296683;
  public static final int re_category = 2131296760;
  public static final int re_personal = 2131296515;
  public static final int register_lin = 2131296321;
  public static final int register_linear = 2131296330;
  public static final int rel_details_map = 2131296789;
  public static final int rel_item = 2131296378;
  public static final int relativeLayout1 = 2131296385;
  public static final int relativeRoot = 2131296685;
  public static final int restart_preview = 2131296283;
  public static final int return_scan_result = 2131296284;
  public static final int rgTab = 2131296680;
  public static final int rgTabRadioGp = 2131296750;
  public static final int rgTabWeb = 2131296344;
  public static final int right = 2131296272;
  public static final int rl_bottom = 2131296427;
  public static final int rl_input = 2131296390;
  public static final int rotate = 2131296266;
  public static final int row_icon = 2131296718;
  public static final int row_title = 2131296719;
  public static final int scrollview = 2131296270;
  public static final int search_button = 2131296804;
  public static final int second_menu_linear = 2131296692;
  /**
   * security_code and security_code_time take 2131296335 and 2131296336, between
   * main_register_msg_code (2131296334) and main_register_check_bindphone (2131296337).
   */
  public static final int security_code = 2131296335;
  public static final int security_code_time = 2131296336;
  public static final int selected_view = 2131296276;
  public static final int service_set_edit = 2131296554;
  public static final int share_pay = 2131296678;
  public static final int share_qq = 2131296676;
  public static final int share_weixing = 2131296677;
  public static final int share_xl_weibo = 2131296679;
  public static final int shark_imageView = 2131296340;
  public static final int shark_text = 2131296341;
  public static final int shopall = 2131296770;
  public static final int sidrbar = 2131296412;
  public static final int slidingmenumain = 2131296741;
  public static final int station_msg_content = 2131296744;
  public static final int station_msg_matter = 2131296747;
  public static final int station_msg_space1 = 2131296745;
  public static final int station_msg_space2 = 2131296746;
  public static final int station_msg_space3 = 2131296748;
  public static final int station_msg_title = 2131296743;
  public static final int stroke = 2131296257;
  /**
   * style_button1 to style_button8 take 2131296771 to 2131296778, so within this group suffix and
   * value rise together. The listing matches that order only because single-digit suffixes sort
   * the same way as text and as numbers.
   */
  public static final int style_button1 = 2131296771;
  public static final int style_button2 = 2131296772;
  public static final int style_button3 = 2131296773;
  public static final int style_button4 = 2131296774;
  public static final int style_button5 = 2131296775;
  public static final int style_button6 = 2131296776;
  public static final int style_button7 = 2131296777;
  public static final int style_button8 = 2131296778;
  public static final int temp = 2131296485;
  public static final int textCounterTextView = 2131296728;
  public static final int textEditText = 2131296726;
  public static final int textView = 2131296821;
  public static final int textView1 = 2131296801;
  public static final int text_city = 2131296784;
  public static final int text_fujin = 2131296817;
  public static final int text_tip = 2131296310;
  public static final int this_background_fillscreen = 2131296462;
  public static final int time = 2131296441;
  public static final int titleEditText = 2131296723;
  public static final int titleLayout = 2131296722;
  public static final int title_layout = 2131296409;
  public static final int title_layout_catalog = 2131296410;
  public static final int title_layout_no_friends = 2131296408;
  /**
   * toopBar (2131296342), topBar (2131296429) and top_bar (2131296287) are three unrelated ids.
   * The right one for a lookup is whichever the matching layout declared.
   */
  public static final int toopBar = 2131296342;
  public static final int topBar = 2131296429;
  public static final int topBtnLeft = 2131296348;
  public static final int topBtnRight = 2131296349;
  public static final int topLeftRadioBt = 2131296751;
  public static final int topRightRadioBt = 2131296752;
  public static final int top_bar = 2131296287;
  /**
   * tvName (2131296373) and tv_name (2131296786) are separate ids as well.
   */
  public static final int tvName = 2131296373;
  public static final int tvOperatorName = 2131296707;
  public static final int tvTopTitle = 2131296343;
  /**
   * The ids from tv_name at 2131296786 to web_details_order at 2131296799 form one consecutive run
   * of fourteen. It also takes in tv_details_dis, tv_details_m, rel_details_map, im_pic_location,
   * tv_adress, im_btndetails_next, tv_detailphone, tv_nametime, tv_detailtime, tv_namepark,
   * tv_detailtpark and web_details_sever, even though sorting by name spreads them over the file.
   */
  public static final int tv_adress = 2131296791;
  public static final int tv_chatcontent = 2131296438;
  public static final int tv_detailphone = 2131296793;
  public static final int tv_details_dis = 2131296787;
  public static final int tv_details_m = 2131296788;
  public static final int tv_detailtime = 2131296795;
  public static final int tv_detailtpark = 2131296797;
  public static final int tv_distance = 2131296819;
  public static final int tv_name = 2131296786;
  public static final int tv_namepark = 2131296796;
  public static final int tv_nametime = 2131296794;
  public static final int tv_phone = 2131296365;
  public static final int tv_selesect = 2131296361;
  public static final int tv_sendtime = 2131296437;
  public static final int tv_show = 2131296319;
  public static final int tv_title = 2131296419;
  /**
   * In value, each two_dimension_code entry is followed by its _icon partner: fukuan at 2131296754
   * and 2131296755, shoukuan at 2131296756 and 2131296757, and mingpian at 2131296758 and
   * 2131296759. The listing, sorted by name, puts mingpian before shoukuan.
   */
  public static final int two_dimension_code_fukuan = 2131296754;
  public static final int two_dimension_code_fukuan_icon = 2131296755;
  public static final int two_dimension_code_mingpian = 2131296758;
  public static final int two_dimension_code_mingpian_icon = 2131296759;
  public static final int two_dimension_code_shoukuan = 2131296756;
  public static final int two_dimension_code_shoukuan_icon = 2131296757;
  public static final int txtBoardTitle = 2131296599;
  public static final int use_other_login = 2131296314;
  public static final int vPager = 2131296478;
  public static final int viewFlow = 2131296471;
  public static final int viewFlowIndic = 2131296473;
  public static final int viewPagePoint = 2131296479;
  public static final int view_back = 2131296364;
  public static final int viewfinder_view = 2131296290;
  public static final int vp_contains = 2131296397;
  public static final int walk = 2131296825;
  public static final int wangdian = 2131296767;
  public static final int weather = 2131296486;
  public static final int web_details_order = 2131296799;
  public static final int web_details_sever = 2131296798;
  public static final int web_lin_city = 2131296780;
  public static final int web_search_im_fujin = 2131296360;
  public static final int web_search_img_city = 2131296354;
  public static final int web_search_imview_cat = 2131296357;
  public static final int web_search_list_city = 2131296782;
  public static final int web_search_list_node = 2131296362;
  public static final int web_search_rel_category = 2131296355;
  /**
   * By value, the web_search ids come in rel, tv and image triples: rel_city 2131296352, tv_city
   * 2131296353 and img_city 2131296354, then the cat and fujin triples up to web_search_im_fujin
   * at 2131296360. tv_selesect and web_search_list_node follow at 2131296361 and 2131296362.
   */
  public static final int web_search_rel_city = 2131296352;
  public static final int web_search_rel_fujin = 2131296358;
  public static final int web_search_tv_cat = 2131296356;
  public static final int web_search_tv_city = 2131296353;
  public static final int web_search_tv_fujin = 2131296359;
  public static final int web_text_city = 2131296781;
  public static final int weball = 2131296765;
  public static final int webshop = 2131296763;
  public static final int website = 2131296762;
  public static final int website_Lin_fujin = 2131296808;
  public static final int website_adder = 2131296818;
  public static final int website_lin_city = 2131296779;
  public static final int website_web_fujin = 2131296809;
  /**
   * webview (2131296269) sits in the low run of values, while webview_linear is 2131296827; a
   * shared prefix says nothing about how close two values are.
   */
  public static final int webview = 2131296269;
  public static final int webview_linear = 2131296827;
  public static final int wv = 2131296826;
  /**
   * wv_welcome ends the list only because of its name. At 2131296828 it sits between
   * webview_linear (2131296827) and bottom_lin (2131296829), just below menu_settings.
   */
  public static final int wv_welcome = 2131296828;
}
