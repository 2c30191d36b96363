/*
 * Maps each name to a fixed int identifier so other code can refer to an entry by field name
 * instead of by number. The class holds only public static final int fields and no methods. Every
 * value shares the high half 0x7f0a, and the low half acts as an index. Fields are not listed in
 * numeric order, so neither neighbouring lines nor a name's suffix tell you a value. Each field is
 * a compile-time constant, so javac copies the number into classes that use it, and a changed
 * value reaches them only after they are recompiled.
 */
package com.brirevia.mbank;

/**
 * 
 * 功能描述：字符串类
 * 
 */
public final class R$string {
    /**
     * The char_123 to char_126 group is declared first but holds 0x001c to 0x001f, directly after
     * char_96 at 0x7f0a001b further down. Declaration order is therefore not value order, and a
     * new field's number cannot be inferred from the line it sits next to.
     */
    public static final int char_123=0x7f0a001c;
    public static final int char_124=0x7f0a001d;
    public static final int char_125=0x7f0a001e;
    public static final int char_126=0x7f0a001f;
    /**
     * char_33 holds the lowest low half in the class, 0x0000. Each following char_ field up to
     * char_47 adds one, so char_47 is 0x7f0a000e, fifteen values in all.
     */
    public static final int char_33=0x7f0a0000;
    public static final int char_34=0x7f0a0001;
    public static final int char_35=0x7f0a0002;
    public static final int char_36=0x7f0a0003;
    public static final int char_37=0x7f0a0004;
    public static final int char_38=0x7f0a0005;
    public static final int char_39=0x7f0a0006;
    public static final int char_40=0x7f0a0007;
    public static final int char_41=0x7f0a0008;
    public static final int char_42=0x7f0a0009;
    public static final int char_43=0x7f0a000a;
    public static final int char_44=0x7f0a000b;
    public static final int char_45=0x7f0a000c;
    public static final int char_46=0x7f0a000d;
    public static final int char_47=0x7f0a000e;
    /**
     * The name suffix jumps from 47 to 58, but the value only steps from 0x000e to 0x000f. The
     * suffix number is not arithmetically tied to the value, so an identifier must always be read
     * from the field and never computed from the name.
     */
    public static final int char_58=0x7f0a000f;
    public static final int char_59=0x7f0a0010;
    public static final int char_60=0x7f0a0011;
    public static final int char_61=0x7f0a0012;
    public static final int char_62=0x7f0a0013;
    public static final int char_63=0x7f0a0014;
    public static final int char_64=0x7f0a0015;
    public static final int char_91=0x7f0a0016;
    public static final int char_92=0x7f0a0017;
    public static final int char_93=0x7f0a0018;
    public static final int char_94=0x7f0a0019;
    public static final int char_95=0x7f0a001a;
    public static final int char_96=0x7f0a001b;
    /**
     * strsign is declared before strsign1 and strsign2, yet holds the larger 0x0022, while the
     * numbered two hold 0x0020 and 0x0021.
     */
    public static final int strsign=0x7f0a0022;
    public static final int strsign1=0x7f0a0020;
    public static final int strsign2=0x7f0a0021;
    /**
     * app_name through sharing run consecutively from 0x0023 to 0x002b, one apart per line.
     */
    public static final int app_name=0x7f0a0023;
    public static final int hello_world=0x7f0a0024;
    public static final int menu_settings=0x7f0a0025;
    public static final int progress_load_msg=0x7f0a0026;
    public static final int HijackingTip=0x7f0a0027;
    public static final int instapager_login_html=0x7f0a0028;
    public static final int cancel=0x7f0a0029;
    public static final int finish=0x7f0a002a;
    public static final int sharing=0x7f0a002b;
    /**
     * share and share_to are swapped relative to value order: share_to is 0x002c and share is
     * 0x002d. Swapping the names at a call site changes which entry is used without any compile
     * error.
     */
    public static final int share=0x7f0a002d;
    public static final int share_to=0x7f0a002c;
    public static final int multi_share=0x7f0a002e;
    /**
     * The per-platform name fields that follow cover values between 0x0048 and 0x0076 in scattered
     * order. For example, sinaweibo is 0x0048, tencentweibo 0x0049, qzone 0x004a and wechat
     * 0x004b, although they are declared far below shortmessage at 0x0053.
     */
    public static final int shortmessage=0x7f0a0053;
    public static final int email=0x7f0a0052;
    public static final int sohusuishenkan=0x7f0a0055;
    public static final int sohumicroblog=0x7f0a0054;
    public static final int neteasemicroblog=0x7f0a0056;
    public static final int youdao=0x7f0a0058;
    public static final int evernote=0x7f0a0059;
    public static final int linkedin=0x7f0a005a;
    public static final int googleplus=0x7f0a005b;
    public static final int qq=0x7f0a005d;
    public static final int qzone=0x7f0a004a;
    public static final int wechatmoments=0x7f0a004c;
    public static final int wechatfavorite=0x7f0a004d;
    public static final int wechat=0x7f0a004b;
    public static final int sinaweibo=0x7f0a0048;
    public static final int tencentweibo=0x7f0a0049;
    public static final int douban=0x7f0a0057;
    public static final int facebook=0x7f0a004e;
    public static final int twitter=0x7f0a004f;
    public static final int renren=0x7f0a0050;
    public static final int kaixin=0x7f0a0051;
    public static final int vkontakte=0x7f0a0062;
    public static final int instagram=0x7f0a0063;
    public static final int tumblr=0x7f0a0060;
    public static final int dropbox=0x7f0a0061;
    public static final int foursquare=0x7f0a005c;
    public static final int pinterest=0x7f0a005e;
    public static final int flickr=0x7f0a005f;
    public static final int kakaotalk=0x7f0a0067;
    public static final int kakaostory=0x7f0a0068;
    public static final int whatsapp=0x7f0a006b;
    public static final int instapaper=0x7f0a006d;
    public static final int pocket=0x7f0a006c;
    public static final int yixin=0x7f0a0064;
    public static final int facebookmessenger=0x7f0a0073;
    public static final int line=0x7f0a0069;
    public static final int bluetooth=0x7f0a006a;
    public static final int yixinmoments=0x7f0a0065;
    public static final int mingdao=0x7f0a0066;
    public static final int laiwang=0x7f0a0075;
    public static final int laiwangmoments=0x7f0a0076;
    public static final int baidutieba=0x7f0a0074;
    public static final int share_to_baidutieba=0x7f0a0077;
    public static final int share_to_qzone=0x7f0a0078;
    public static final int share_to_qq=0x7f0a0079;
    /**
     * share_completed 0x002f and share_canceled 0x0030 fill the slots between multi_share 0x002e
     * and list_friends 0x0032, which is declared much later.
     */
    public static final int share_completed=0x7f0a002f;
    public static final int share_canceled=0x7f0a0030;
    public static final int share_failed=0x7f0a0033;
    public static final int select_one_plat_at_least=0x7f0a0031;
    /**
     * pull_to_refresh 0x0034 and refreshing 0x0036 are separate fields from the
     * pull_to_refresh_*_label fields at 0x007f onward. Similar names therefore do not share a
     * value.
     */
    public static final int pull_to_refresh=0x7f0a0034;
    public static final int release_to_refresh=0x7f0a0035;
    public static final int refreshing=0x7f0a0036;
    public static final int shake2share=0x7f0a0037;
    public static final int select_a_friend=0x7f0a0038;
    public static final int weibo_oauth_regiseter=0x7f0a0039;
    public static final int website=0x7f0a003a;
    /**
     * The twelve *_client_inavailable fields together take exactly 0x003c to 0x0047, but in mixed
     * order. For example, qq_client_inavailable is 0x003e while wechat_client_inavailable is
     * 0x003c.
     */
    public static final int qq_client_inavailable=0x7f0a003e;
    public static final int wechat_client_inavailable=0x7f0a003c;
    public static final int google_plus_client_inavailable=0x7f0a003d;
    public static final int instagram_client_inavailable=0x7f0a0040;
    public static final int pinterest_client_inavailable=0x7f0a003f;
    public static final int laiwang_client_inavailable=0x7f0a0047;
    public static final int kakaotalk_client_inavailable=0x7f0a0043;
    public static final int kakaostory_client_inavailable=0x7f0a0044;
    public static final int line_client_inavailable=0x7f0a0042;
    public static final int yixin_client_inavailable=0x7f0a0041;
    public static final int whatsapp_client_inavailable=0x7f0a0045;
    /**
     * weibo_upload_content 0x003b sits directly below the client group's lowest value 0x003c.
     * list_friends 0x0032 fills the slot between select_one_plat_at_least 0x0031 and share_failed
     * 0x0033.
     */
    public static final int weibo_upload_content=0x7f0a003b;
    public static final int list_friends=0x7f0a0032;
    public static final int baidutieba_client_inavailable=0x7f0a0046;
    public static final int mingdao_share_content=0x7f0a007a;
    /**
     * The instapaper_* login fields run 0x006e to 0x0072. They sit just after pocket 0x006c and
     * instapaper 0x006d and before facebookmessenger 0x0073.
     */
    public static final int instapaper_email=0x7f0a006e;
    public static final int instapaper_pwd=0x7f0a006f;
    public static final int instapaper_login=0x7f0a0070;
    public static final int instapaper_logining=0x7f0a0071;
    public static final int instapager_email_or_password_incorrect=0x7f0a0072;
    public static final int share_to_mingdao=0x7f0a007b;
    public static final int share_to_qzone_default=0x7f0a007c;
    public static final int use_login_button=0x7f0a007d;
    public static final int action_settings=0x7f0a007e;
    /**
     * Among the label fields, refreshing is 0x0081 and release is 0x0080, so the middle two are
     * swapped against declaration order. The from_bottom trio then runs in order from 0x0082 to
     * 0x0084.
     */
    public static final int pull_to_refresh_pull_label=0x7f0a007f;
    public static final int pull_to_refresh_refreshing_label=0x7f0a0081;
    public static final int pull_to_refresh_release_label=0x7f0a0080;
    public static final int pull_to_refresh_from_bottom_pull_label=0x7f0a0082;
    public static final int pull_to_refresh_from_bottom_release_label=0x7f0a0083;
    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0a0084;
    /**
     * The ERR_ fields occupy 0x0085 to 0x00af. Because each is a constant expression, they can
     * serve directly as case labels in a switch. No two case labels in one switch may share a
     * value, so each must keep its own number.
     */
    public static final int ERR_NO_RESPOND=0x7f0a0085;
    public static final int ERR_RESPONSE_TIMEOUT=0x7f0a0086;
    public static final int ERR_FORMAT_INCORRECT=0x7f0a0087;
    public static final int ERR_UNKOWN_METHOD=0x7f0a0088;
    public static final int ERR_SERVICE_NOT_FOUND=0x7f0a0089;
    public static final int ERR_SERVICE_DEPRECATED=0x7f0a008a;
    public static final int ERR_SSL_REQUIRED=0x7f0a008b;
    public static final int ERR_CIPHER_REQUIRED=0x7f0a008c;
    public static final int ERR_APPTOKEN_UNKNOWN=0x7f0a008d;
    public static final int ERR_APPTOKEN_VERIFY=0x7f0a008e;
    public static final int ERR_INVALID_SIGN=0x7f0a008f;
    public static final int ERR_UNKOWN_SIGNER=0x7f0a0090;
    public static final int ERR_SERVICE_INTERNAL_EXCEPTION=0x7f0a0091;
    public static final int ERR_INVALID_PARAMETER=0x7f0a0092;
    public static final int ERR_LOGGED_REQUIRED=0x7f0a0093;
    public static final int ERR_REQUEST_ABORTED=0x7f0a0094;
    public static final int ERR_DECRYPTION_FAILED=0x7f0a0095;
    public static final int ERR_ENCRYPTION_FAILED=0x7f0a0096;
    public static final int ERR_REQUEST_CONTENT=0x7f0a0097;
    public static final int ERR_UNKONW_CIPHER_ALGORITHM=0x7f0a0098;
    public static final int ERR_DECOMPRESSION_FAILED=0x7f0a0099;
    /**
     * ERR_COMPRESSION_FAILED is 0x009b while ERR_UNKONW_COMPRESSION_ALGORITHM, declared after it,
     * is 0x009a. This is another spot where line order and value order differ.
     */
    public static final int ERR_COMPRESSION_FAILED=0x7f0a009b;
    public static final int ERR_UNKONW_COMPRESSION_ALGORITHM=0x7f0a009a;
    public static final int ERR_ILLEGAL_CLIENT=0x7f0a009c;
    public static final int ERR_ILLEGAL_RESPONSE=0x7f0a009d;
    public static final int ERR_RESPONSE_SIGN=0x7f0a009e;
    public static final int ERR_REQUEST=0x7f0a009f;
    public static final int ERR_SERVICE_DRIVEN=0x7f0a00a0;
    public static final int ERR_UNKONW_HANDLER=0x7f0a00a1;
    public static final int ERR_INTERNAL_NETWORK=0x7f0a00a2;
    public static final int ERR_INTERNAL_SERIALIZATION=0x7f0a00a3;
    public static final int ERR_INTERNAL_RESPONSE=0x7f0a00a4;
    public static final int ERR_REQUEST_OVERRUN=0x7f0a00a5;
    /**
     * ERR_SESSION_REQUEST_OVERRUN 0x00a7 and ERR_APPTOKEN_REQUEST_OVERRUN 0x00a6 are swapped
     * against their declaration order. The run then continues in order to ERR_REG_VERIFY_FAIL at
     * 0x00af.
     */
    public static final int ERR_SESSION_REQUEST_OVERRUN=0x7f0a00a7;
    public static final int ERR_APPTOKEN_REQUEST_OVERRUN=0x7f0a00a6;
    public static final int ERR_SERVICE_INVOKE_OVERRUN=0x7f0a00a8;
    public static final int ERR_SERVICE_INVOKE_QTS_OVERRUN=0x7f0a00a9;
    public static final int ERR_FILE_NOT_EXISTS=0x7f0a00aa;
    public static final int ERR_FILE_STATUS_EXCPT=0x7f0a00ab;
    public static final int ERR_FILE_VERIFY_FAIL=0x7f0a00ac;
    public static final int ERR_UPLOAD_HANDLER=0x7f0a00ad;
    public static final int ERR_REG_DEVICE_DUPLICATE=0x7f0a00ae;
    public static final int ERR_REG_VERIFY_FAIL=0x7f0a00af;
    /**
     * Values jump from 0x00af to IDusername at 0x00c9. The range 0x00b0 to 0x00c8 belongs to
     * fields declared further down, from push_again_exit 0x00b0 through username 0x00c8.
     */
    public static final int IDusername=0x7f0a00c9;
    /**
     * IDlength 0x00cc, IDture 0x00ce and username_nottrue 0x00cf leave gaps. Those gaps are filled
     * by pwdnotmeet 0x00ca, input_phoneno 0x00cb and phonenottrue 0x00cd, declared near the end of
     * the class.
     */
    public static final int IDlength=0x7f0a00cc;
    public static final int username_nottrue=0x7f0a00cf;
    public static final int IDture=0x7f0a00ce;
    /**
     * The password, code and registration prompts from pleaseinputpwd 0x00d0 through userwarning
     * 0x00e0 go up one per line.
     */
    public static final int pleaseinputpwd=0x7f0a00d0;
    public static final int passwordag=0x7f0a00d1;
    public static final int uselength=0x7f0a00d2;
    public static final int regist_email_len=0x7f0a00d3;
    public static final int passwordlength=0x7f0a00d4;
    public static final int passwordfalse=0x7f0a00d5;
    public static final int pwdisjinyong=0x7f0a00d6;
    public static final int pwdisheimd=0x7f0a00d7;
    public static final int checkImgCode=0x7f0a00d8;
    public static final int checkMsgCode=0x7f0a00d9;
    public static final int remember=0x7f0a00da;
    public static final int banklgp=0x7f0a00db;
    public static final int banklgn=0x7f0a00dc;
    public static final int autore=0x7f0a00dd;
    public static final int userphone=0x7f0a00de;
    public static final int usernumber=0x7f0a00df;
    public static final int userwarning=0x7f0a00e0;
    public static final int scan_text=0x7f0a00e2;
    /**
     * cancle 0x00e3 is a different field from cancel 0x0029. Java names are exact, so the two
     * spellings select different entries.
     */
    public static final int cancle=0x7f0a00e3;
    /**
     * weatherurl 0x00e1 is declared after scan_text 0x00e2 and cancle 0x00e3, although its value
     * is lower.
     */
    public static final int weatherurl=0x7f0a00e1;
    public static final int ok=0x7f0a00e4;
    public static final int main_right_search=0x7f0a00e5;
    public static final int main_right_service=0x7f0a00e6;
    public static final int main_right_helpercenter=0x7f0a00e7;
    public static final int main_right_about=0x7f0a00e8;
    /**
     * In the login_ group, login_zhuce 0x00ee sits below login_wangjimima 0x00ef, and login_denglu
     * 0x00f0 sits below login_morelogin 0x00f1. Both pairs are swapped against line order.
     */
    public static final int login_yonghudenglu=0x7f0a00e9;
    public static final int login_shuruyonghuming=0x7f0a00ea;
    public static final int login_shurumima=0x7f0a00eb;
    public static final int login_qingshuruyanzhengma=0x7f0a00ec;
    public static final int login_jizhuyonghuming=0x7f0a00ed;
    public static final int login_wangjimima=0x7f0a00ef;
    public static final int login_zhuce=0x7f0a00ee;
    public static final int login_morelogin=0x7f0a00f1;
    public static final int login_denglu=0x7f0a00f0;
    public static final int login_loadimgcode_error=0x7f0a00f2;
    public static final int input_login_password=0x7f0a00f3;
    public static final int register_phonereg=0x7f0a00f4;
    public static final int register_userred=0x7f0a00f5;
    public static final int register_phone=0x7f0a00f6;
    public static final int register_userid=0x7f0a00f7;
    public static final int isNoEmail=0x7f0a00f8;
    public static final int register_phoneid=0x7f0a00f9;
    public static final int register_password=0x7f0a00fa;
    public static final int register_passwordagain=0x7f0a00fb;
    public static final int register_binding=0x7f0a00fc;
    public static final int userNameIsRegist=0x7f0a00fd;
    public static final int userEmailIsRegist=0x7f0a00fe;
    /**
     * The finance_ fields span 0x0103 to 0x0112. Within them, finance_installment 0x0104,
     * finance_lump_sum 0x0105 and finance_call_deposit 0x0106 appear in reverse order. The
     * financialtool_ group declared below takes the lower slots 0x00ff to 0x0102.
     */
    public static final int finance_savings_calculator=0x7f0a0103;
    public static final int finance_call_deposit=0x7f0a0106;
    public static final int finance_lump_sum=0x7f0a0105;
    public static final int finance_installment=0x7f0a0104;
    public static final int finance_loan_calculator=0x7f0a0107;
    public static final int finance_personal_loan=0x7f0a0108;
    public static final int finance_rate_calculator=0x7f0a0109;
    public static final int finance_foreign_calculation=0x7f0a010a;
    public static final int finance_others=0x7f0a010b;
    public static final int finance_housing_fund=0x7f0a010c;
    public static final int finance_duplicates_3_6=0x7f0a010d;
    public static final int finance_duplicates_6_1=0x7f0a010e;
    public static final int finance_duplicates_1=0x7f0a010f;
    public static final int finance_installment_1=0x7f0a0110;
    public static final int finance_installment_3=0x7f0a0111;
    public static final int finance_installment_5=0x7f0a0112;
    /**
     * The moreserver_ fields are declared in descending value order: 0x0115, 0x0114, then 0x0113.
     */
    public static final int moreserver_checkversion=0x7f0a0115;
    public static final int moreserver_contactus=0x7f0a0114;
    public static final int moreserver_safetip=0x7f0a0113;
    public static final int financialtool_loanrate=0x7f0a00ff;
    public static final int financialtool_depositrate=0x7f0a0100;
    public static final int financialtool_exchangerate=0x7f0a0101;
    public static final int financialtool_calculator=0x7f0a0102;
    /**
     * This scattered group fills 0x00b0 to 0x00c8. For example, binding is 0x00b9 and financing is
     * 0x00b6, while push_again_exit at 0x00b0 appears eight lines lower.
     */
    public static final int binding=0x7f0a00b9;
    public static final int financing=0x7f0a00b6;
    public static final int security=0x7f0a00b8;
    public static final int inter_bank=0x7f0a00b7;
    public static final int remittance=0x7f0a00b5;
    public static final int register=0x7f0a00b2;
    public static final int version=0x7f0a00b3;
    public static final int push_again_exit=0x7f0a00b0;
    public static final int changing_fragments=0x7f0a00b1;
    public static final int m_security=0x7f0a00bd;
    public static final int m_money_mgr=0x7f0a00be;
    public static final int m_financing=0x7f0a00bf;
    public static final int m_credit_card=0x7f0a00c0;
    public static final int m_sign=0x7f0a00c1;
    public static final int m_no_card=0x7f0a00c2;
    /**
     * m_QRcode keeps its mixed-case spelling. It is 0x00c3, one above m_no_card 0x00c2.
     */
    public static final int m_QRcode=0x7f0a00c3;
    public static final int life=0x7f0a00c6;
    public static final int phone=0x7f0a00c5;
    public static final int more=0x7f0a00c7;
    public static final int username=0x7f0a00c8;
    public static final int favorite=0x7f0a00c4;
    public static final int append=0x7f0a00bc;
    public static final int input_phoneno=0x7f0a00cb;
    public static final int phonenottrue=0x7f0a00cd;
    public static final int pwdnotmeet=0x7f0a00ca;
    public static final int staging=0x7f0a00bb;
    public static final int investment=0x7f0a00ba;
    public static final int account=0x7f0a00b4;
    /**
     * The gesture and alternate-login fields start at 0x017b. They sit above setup_gesture_pattern
     * 0x0179 and setup_gesture_pattern_again 0x017a, which are declared later and are separate
     * fields from set_gesture_pattern 0x017d.
     */
    public static final int forget_gesture_code=0x7f0a017b;
    public static final int use_other_account_login=0x7f0a017c;
    public static final int set_gesture_pattern=0x7f0a017d;
    public static final int set_gesture_pattern_again=0x7f0a017e;
    public static final int set_gesture_pattern_reason=0x7f0a017f;
    public static final int reset_gesture_code=0x7f0a0180;
    public static final int use_other_pwd_login=0x7f0a0181;
    public static final int gesture_double_err=0x7f0a0182;
    public static final int usePwdLogin=0x7f0a0183;
    /**
     * The otp_ fields run in order from 0x0184 to 0x0189.
     */
    public static final int otp_not_open=0x7f0a0184;
    public static final int otp_is_what=0x7f0a0185;
    public static final int otp_brief=0x7f0a0186;
    public static final int otp_flow=0x7f0a0187;
    public static final int otp_flow_brief=0x7f0a0188;
    public static final int otp_open_now=0x7f0a0189;
    /**
     * The old_user_ fields run backwards against their values. old_user_tip is 0x018f, while
     * old_user_mobile, declared later, is the lowest at 0x018a.
     */
    public static final int old_user_tip=0x7f0a018f;
    public static final int old_user_tip_content=0x7f0a0190;
    public static final int old_user_next=0x7f0a018e;
    public static final int old_user_aggree=0x7f0a018d;
    public static final int old_user_mobile=0x7f0a018a;
    public static final int old_user_paypwd=0x7f0a018b;
    public static final int old_user_paypwd_hint=0x7f0a018c;
    /**
     * websit_find_error holds 0x0192, the largest low half in the class. paypwd_simple, declared
     * after it, holds 0x0191.
     */
    public static final int websit_find_error=0x7f0a0192;
    public static final int paypwd_simple=0x7f0a0191;
    /**
     * From has_no_peopel 0x011f, values rise one per line through life_menu_08 0x0152. The only
     * exception in that stretch is the lightOpen pair below.
     */
    public static final int has_no_peopel=0x7f0a011f;
    public static final int send_message=0x7f0a0120;
    public static final int friends_message=0x7f0a0121;
    public static final int friends_list=0x7f0a0122;
    public static final int chat_transfer=0x7f0a0123;
    public static final int chat_red_envelopes=0x7f0a0124;
    public static final int chat_friends_card=0x7f0a0125;
    public static final int chat_press_talk=0x7f0a0126;
    public static final int chat_stop_send=0x7f0a0127;
    public static final int chat_cancle_send=0x7f0a0128;
    public static final int error_no_sdcard=0x7f0a0129;
    public static final int error_state_record=0x7f0a012a;
    public static final int error_unknown=0x7f0a012b;
    public static final int recommendation=0x7f0a012c;
    public static final int recommendation_title_1=0x7f0a012d;
    public static final int recommendation_desc_1=0x7f0a012e;
    public static final int recommendation_title_2=0x7f0a012f;
    public static final int recommendation_desc_2=0x7f0a0130;
    public static final int life_top_btn_search=0x7f0a0131;
    public static final int life_top_btn_desc=0x7f0a0132;
    public static final int center_contract=0x7f0a0133;
    public static final int center_backlog_thing=0x7f0a0134;
    public static final int center_backlog_order=0x7f0a0135;
    public static final int center_my_account=0x7f0a0136;
    public static final int center_my_wealth=0x7f0a0137;
    public static final int center_my_integral=0x7f0a0138;
    public static final int center_my_friend=0x7f0a0139;
    public static final int center_my_sign=0x7f0a013a;
    public static final int center_my_privilege=0x7f0a013b;
    public static final int center_security=0x7f0a013c;
    public static final int center_phone_wand=0x7f0a013d;
    public static final int center_use_set=0x7f0a013e;
    public static final int center_secure_exit=0x7f0a013f;
    public static final int center_top_collection=0x7f0a0140;
    public static final int center_top_message=0x7f0a0141;
    public static final int center_top_task=0x7f0a0142;
    public static final int center_service_phone_number=0x7f0a0143;
    public static final int center_cert_value=0x7f0a0144;
    public static final int center_cert_level=0x7f0a0145;
    public static final int center_set_public_focus=0x7f0a0146;
    public static final int center_set_ver_detection=0x7f0a0147;
    public static final int center_set_recommend=0x7f0a0148;
    public static final int center_set_evaluation=0x7f0a0149;
    public static final int center_set_loginout=0x7f0a014a;
    public static final int life_menu_01=0x7f0a014b;
    public static final int life_menu_02=0x7f0a014c;
    public static final int life_menu_03=0x7f0a014d;
    public static final int life_menu_04=0x7f0a014e;
    public static final int life_menu_05=0x7f0a014f;
    public static final int life_menu_06=0x7f0a0150;
    public static final int life_menu_07=0x7f0a0151;
    public static final int life_menu_08=0x7f0a0152;
    /**
     * lightOpen is 0x0154 while activity_capture_xiangce on the next line is 0x0153. After that,
     * the capture fields run in order to 0x0164.
     */
    public static final int lightOpen=0x7f0a0154;
    public static final int activity_capture_xiangce=0x7f0a0153;
    public static final int activity_capture_shengcheng=0x7f0a0155;
    public static final int activity_capture_erweima01=0x7f0a0156;
    public static final int activity_capture_erweima02=0x7f0a0157;
    public static final int activity_capture_erweima03=0x7f0a0158;
    public static final int activity_capture_saoyisao=0x7f0a0159;
    public static final int activity_capture_saoyisaofukuan=0x7f0a015a;
    public static final int activity_capture_erweimafukuan=0x7f0a015b;
    public static final int activity_capture_erweimashoukuan=0x7f0a015c;
    public static final int activity_capture_shoukuanchaxun=0x7f0a015d;
    public static final int activity_capture_erweimamingpian=0x7f0a015e;
    public static final int activity_capture_xiangcexuanqu=0x7f0a015f;
    public static final int activity_capture_shoukuanzhanghu=0x7f0a0160;
    public static final int activity_capture_erweimaguanli=0x7f0a0161;
    public static final int activity_capture_baocunzhixiangce=0x7f0a0162;
    public static final int activity_capture_fukuanerweima=0x7f0a0163;
    public static final int activity_capture_zuofeierweima=0x7f0a0164;
    /**
     * The mbank_ and mb_ fields span 0x0165 to 0x0178. mb_calculator takes 0x0176 out of line
     * order, between mbank_package 0x0175 and mbank_red_envelopes 0x0177.
     */
    public static final int mbank_transfer_service=0x7f0a0165;
    public static final int mbank_more=0x7f0a0166;
    public static final int mbank_transfer=0x7f0a0167;
    public static final int mbank_local_intelligent=0x7f0a0168;
    public static final int mbank_capital_accumulation=0x7f0a0169;
    public static final int mbank_charge_easily=0x7f0a016a;
    public static final int mbank_aa_payment=0x7f0a016b;
    public static final int mbank_financial_services=0x7f0a016c;
    public static final int mb_paying=0x7f0a016d;
    public static final int mbank_loan=0x7f0a016e;
    public static final int mb_manage=0x7f0a016f;
    public static final int mb_savings=0x7f0a0170;
    public static final int mb_calculator=0x7f0a0176;
    public static final int mbank_no_card=0x7f0a0171;
    public static final int mbank_e_dear=0x7f0a0173;
    public static final int mbank_characteristic_service=0x7f0a0172;
    public static final int mbank_fortheworld=0x7f0a0174;
    public static final int mbank_package=0x7f0a0175;
    public static final int mbank_red_envelopes=0x7f0a0177;
    /**
     * mbank_ ends in an underscore, which is a legal Java name. It is its own field, 0x0178, not a
     * prefix of the others.
     */
    public static final int mbank_=0x7f0a0178;
    public static final int setup_gesture_pattern=0x7f0a0179;
    public static final int setup_gesture_pattern_again=0x7f0a017a;
    /**
     * The ip_settings_ fields take 0x0116 to 0x011d. They fill the gap between
     * moreserver_checkversion 0x0115 and has_no_peopel 0x011f.
     */
    public static final int ip_settings_txt_qianzhi=0x7f0a0116;
    public static final int ip_settings_txt_domain=0x7f0a0117;
    public static final int ip_settings_txt_resource=0x7f0a0118;
    public static final int ip_settings_btn_update=0x7f0a0119;
    public static final int ip_settings_edt_hint=0x7f0a011a;
    public static final int ip_settings_edt_res_hint=0x7f0a011b;
    public static final int ip_settings_btn_online=0x7f0a011c;
    public static final int ip_settings_btn_down_web=0x7f0a011d;
    /**
     * input_key_words is declared last but holds 0x011e, not the largest value. The last field in
     * line order is not the place to look for the highest number in use.
     */
    public static final int input_key_words=0x7f0a011e;
}
