/*
 * Phone registration screen with a mobile field, two secure password fields, a verification-code
 * field and an agreement checkbox, each request going to ICommonService through HttpHelper. The
 * send-code button posts ebui_oam_aun_0001, checkMobileExists posts ebui_oim_usr_0003, and the
 * register button runs an ordered chain of checks before registPressed posts ebui_oim_usr_0001
 * with the "<randomKeyUuid>|<ciphertext>" password. The public static helpers grade a
 * PassGuardEdit from its getPassLevel array and getOutput3 value. Static fields cert, authInfo and
 * agreementChecked hold values shared beyond one instance.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.entity.user.UserExitVo;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.AccountTypeChecker;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册
 * 包括手机号，密码，确认密码，验证码等
 * 检验密码格式和密码输入一致性
 * 检验用户的输入是否完整
 * 密码输入框控件为第三方控件，需要单独处理
 * 并输入两次密码，保证密码一致性
 */
public class RegisterPhoneActivity extends YTBaseActivity implements 
		View.OnClickListener {

	EditText mobileEdit;
	PassGuardEdit pwdEdit,confirmPwdEdit;
	private EditText certEdit;
	Button nextButton,sendCodeButton,resendButton;
	private LinearLayout rootLayout;
	private TextView agreementLink;
	private TitleBar titleBar;
	private CheckBox agreeCheckBox;
	/**
	 * Static, so the last code typed on a register click outlives this activity instance; it is
	 * set just before validation in onClick.
	 */
	public static String cert;
	/**
	 * Static value sent as authInfo in the register request; it starts as "0" and nothing here
	 * changes it.
	 */
	public static String authInfo = "0";
	Gson gson=new Gson();
	String mobileNumber = "";
	/** 密码密文 */
	private String encryptedPwd = "";
	/**
	 * Static copy of the checkbox state, taken on each register click.
	 */
	public static boolean agreementChecked;
	ImageView captchaImage;
	Boolean agreed=false;
	String lastMessage;
	String failureMessage;
	UserExitVo userVo;
	/**
	 * Cleared at the start of every checkMobileExists call.
	 */
	boolean mobileVerified;
	/**
	 * Reset to false in registPressed and set true by afterSuccessRegister.
	 */
	boolean registering;
	/** 最近一次校验/发送验证码的提示信息 */
	String promptMessage;

	/** 注册成功：RegisterHandler.onFinish 据此走成功分支 */
	void afterSuccessRegister() {
		registering = true;
	}

	/**
	 * 密码只含一类字符（数字、小写、大写或符号之一）
	 */
	public static boolean isSingleCharType(PassGuardEdit passGuardEdit) {
		// Full-string match, so a level text of "12" fails; unlike isLowStrength, 6 is not in this
		// set.
		return matchesRegex(String.valueOf(passGuardEdit.getPassLevel()[0]), "1|2|4|8");
	}
	/**
	 * 根据密码强度等级和密码长度判断密码复杂程度
	 */
	public static int getPasswordStrength(PassGuardEdit passGuardEdit) {
        // The level text picks a band, then getOutput3 picks the score; values under 6 and levels
        // outside all three sets give 0. Examples: level "3" with 8 falls in 6–10 and scores 2;
        // level "11" with 9 exceeds 7 and scores 3; level "4" with 16 exceeds 14 and scores 2.
        int count = 0;
        String passlevel =String.valueOf(passGuardEdit.getPassLevel()[0]);
        int passLength = passGuardEdit.getOutput3();
        if (matchesRegex(passlevel, "1|2|4|6|8")) {
            if (passLength >= 6 && passLength <= 14){
                count = 1;
            } else if (passLength > 14) {
                count = 2;
            }
        } else if (matchesRegex(passlevel,"3|5|7|9|10|12|14")) {
            if (passLength >= 6 && passLength <= 10) {
                count = 2;
            } else if (passLength > 10) {
                count = 3;
            }
        } else if (matchesRegex(passlevel, "11|13|15")) {
            if (passLength >= 6 && passLength <= 7) {
                count = 2;
            } else if (passLength > 7) {
                count = 3;
            }
        }
        return count;
    }
	
	/**
	 * Only editText1 gets the watcher; editText2 and the tag go to InputBackgroundWatcher.
	 * PassGuardEdit fields are accepted here as EditText.
	 */
	private void bindTextWatcher(EditText editText1,EditText editText2,int tag){
		TextWatcher watcher=new InputBackgroundWatcher(this, tag, editText1, editText2);
		editText1.addTextChangedListener(watcher);
	}

	/**
	 * Public and static, so any screen can give a PassGuardEdit this focus listener.
	 */
	public static void setFocusListener(final PassGuardEdit passGuardEdit,final Activity activity) {
		PassGuardFocusListener onFocusChangeListener=new PassGuardFocusListener(passGuardEdit, activity);
		passGuardEdit.setOnFocusChangeListener(onFocusChangeListener);
	}

	/**
	 * Compiles the pattern on each call and requires the whole string to match; null gives false.
	 */
	private static boolean matchesRegex(String s, String regex) {
        if (s == null) {
            return false;
        }
        Pattern p = Pattern.compile(regex);
        return p.matcher(s).matches();
    }
	/**
	 * True for levels 1, 2, 4, 6 or 8, the same set that forms the lowest band in
	 * getPasswordStrength.
	 */
	public static boolean isLowStrength(PassGuardEdit passGuardEdit){
		return matchesRegex(String.valueOf(passGuardEdit.getPassLevel()[0]), "1|2|4|6|8");
	}

    /**
     * True when the third level entry's text is anything but "0"; the register click rejects the
     * password when this holds.
     */
    public static boolean hasStrengthLevel3(PassGuardEdit password) {
        return !String.valueOf(password
                .getPassLevel()[2]).equals("0");
    }

    /**
     * Same test on the second entry; the register checks here don't use it.
     */
    public static boolean hasStrengthLevel2(PassGuardEdit password) {
        return !String.valueOf(password
               .getPassLevel()[1]).equals("0");
    }
    /**
     * Reads the mobileNumber field, so callers assign it first, as the register click does. Checks
     * run in order and only the first failure is toasted: empty, then length not 11, then
     * AccountTypeChecker rejection.
     */
    final boolean validateMobile() {
		boolean isValid = false;
		if (StringUtils.isEmpty(this.mobileNumber)) {
			ToastUtils.showUpdatingToast(activity, getString(R.string.data_empty_mobile));
		} else if (this.mobileNumber.length() != 11) {
			ToastUtils.showUpdatingToast(activity, getString(R.string.data_mobile_num));
		} else if (!AccountTypeChecker.isMobileNumber(this.mobileNumber)) {
			ToastUtils.showUpdatingToast(activity, getString(R.string.data_mobile_check));
		} else {
			isValid = true;
		}
		return isValid;
	}
	/**
	 * Any non-zero result from isBlacklist counts as blacklisted; zero counts as not.
	 */
	public static boolean isBlacklisted(PassGuardEdit passGuardEdit){
		return passGuardEdit.isBlacklist("KPWrK9neN0fF/DsAa6MWazOntk3R28otmf6Ziij3ATs+iX3mMpmmXaPwZcHLtWhwNxZXeSJlkf8uXdrZJf+1ztnEq8ufxjd/IKWrHAXa039DpAfnf93CEF8alW5KY0SLUqxFcqNDW4U9CowBmsEp+BGy/Z3aeyYUIAp7fhBNr+VIfd8MHertNGF2rjqN62+3I4NspP1Hr63l2lbdxtGap73NTanvMrOvdQB9+2ZZO3v56HCPl4GHIqfnP9oKYAIJr49IFhg6rewMK74yJ74CYqtx0H02ik1HccFglyhryGfGmFs+br7pLXBMpjiEPgnQi7dSQvbHPM0/dMeAE/R8GWvBy5/uLvhYWnbJU0laXWQIv0FX9y508swd+Vwt9iCyvR10wUKVpTkQSx8EVun+nBWdApDYI1fH84EARp7opmduPYFRkdX65h2tKNWg8Re/kuUEsApcLU5Py5KJv5kugGt+vuE/y+tEsZ7hdNclUKattXufF2DogFKGtNWdggpw7sasW5JiJj9FsY0ZEpkLKg==",
						  "YOUR_BLACKLIST_KEY") != 0 ? true : false;
	}
	/**
	 * 初始化密码控件参数设置
	 */
	private void initPassGuard(PassGuardEdit passGuardEdit){
		// The license is set on the class each call, so initializing both fields sets it twice.
		PassGuardEdit.setLicense("a3poKzFDV2lpd1BuQVbXW0iPC4jaYCVtTTpWdebFwhBQxfeqFC0gqYUrJ8koYRDxG0SYUWz9I0nNiwHAH8S3JaPKCtCzMZ1nH4VdGsOjfiOKPBKCFgdAfQLouN49GQueg4I9QQKNZpATF4m5aTeNU9xkYCEtldZvdwvBOxthuVGJBT9wUIIOSXWTX1FxtNIoT9m4OXgzIdeaZgnOcerKhDcfAsf3SfaoTA7LOWfriBOpVdHbWdU7iQUvTzAdxj7cmRV7RkxpjXKar2ScQUD5MkQdu82cr5SvW6GnoYAcfeheZQukSSZpgExyNG0lRmyrMnIrw+M6lqLGiNQ/nJNoCTVyiAW2Pm6clJF8Lw1=");
		passGuardEdit.setCipherKey(AppConfig.randomKey);
		passGuardEdit.setPublicKey("30818902818100C24E5341015E21AE223407DC83E5E2BABC66656A3CFB941E9A3CDBD0EDE70AC15D7754ECB299B4086457EDB9B488210E2014A272E895F910AC2C4F3C015C0D20E38691983593A8E760F8902DC51DE1DB9D7A8DABEC6CE546F9990005B38C1823EA8F88CC20CE7940F67298FBD15D1D393636343641B68BE15B1A431EBBF77C6B0203010001");
		passGuardEdit.setMaxLength(20); // 设置最大输入长度
		passGuardEdit.setButtonPress(true);
		passGuardEdit.setButtonPressAnim(false); // 设置按键点击动画
		passGuardEdit.setLongClickable(false); // 禁止长按呼出系统软键盘
		passGuardEdit.setInputType(0); // 不调用系统键盘
		passGuardEdit.setEncrypt(true); // 加密算法开关：true为打开加密算法，false为关闭加密算法
		passGuardEdit.needScrollView(true); // 密码键盘自动滑动ScrollView
		// Scrolls the rl_root layout, the same view whose click hides the soft keyboard in
		// onClick.
		passGuardEdit.setScrollView(findViewById(R.id.rl_root));
		passGuardEdit.initPassGuardKeyBoard();
		// Adds LoginActivity's shared touch handling to this field after keyboard init.
		LoginActivity.setTouchListener(activity, passGuardEdit);
	}
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected final void initViews() {
		mobileEdit=(EditText)findViewById(R.id.setMobileNum);
		pwdEdit=(PassGuardEdit)findViewById(R.id.setLogin);
		confirmPwdEdit=(PassGuardEdit)findViewById(R.id.setLoginReEntered);
		certEdit=(EditText)findViewById(R.id.hhhh);
		nextButton=(Button)findViewById(R.id.setRegister);
		rootLayout=(LinearLayout)findViewById(R.id.rl_root);
		agreementLink=(TextView)findViewById(R.id.register_agreement_link);
		sendCodeButton = (Button) findViewById(R.id.pph_button);
        resendButton = (Button) findViewById(R.id.phone_resend_button);
		captchaImage = (ImageView) findViewById(R.id.iv_verify_code);
		agreeCheckBox=(CheckBox)findViewById(R.id.register_agreement_radiobtn);
		
		initPassGuard(pwdEdit);
		initPassGuard(confirmPwdEdit);
		// 设置标题
		View rlTitleBar = findViewById(R.id.rl_titlebar);
		if (rlTitleBar != null) {
			titleBar = new TitleBar(this, rlTitleBar);
			titleBar.setTitle("手机注册");
		}
		// Focus changes on the mobile field go to PhoneFocusListener, which receives this
		// activity.
		mobileEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
	}
	@Override
	protected final void initListeners() {
		//设置超链接文字
		agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//文字加下划线
		agreementLink.setClickable(true);
		agreementLink.setFocusable(true);
		agreementLink.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		setFocusListener(pwdEdit, activity);
		setFocusListener(confirmPwdEdit, activity);
		// pwdEdit ends up with two watchers: this one and the InputBackgroundWatcher added in
		// initData.
		pwdEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}
	@Override
	protected final void initData() {
		// Tags chain the fields: 1 pairs mobile with password, 2 password with confirmation, 3
		// confirmation back to mobile.
		bindTextWatcher(mobileEdit, pwdEdit, 1);
		bindTextWatcher(pwdEdit, confirmPwdEdit, 2);
		bindTextWatcher(confirmPwdEdit, mobileEdit, 3);
		// The random key fetch covers both password fields in one call.
		ServiceRequestManager.getInstance(activity).fetchRandomKey(pwdEdit,confirmPwdEdit);
	}

	/**
	 * 按手机号查询用户
	 */
	void checkMobileExists() {
		mobileNumber = mobileEdit.getText().toString();
		// Cleared before the post, so a true left from an earlier number doesn't survive the new
		// check.
		mobileVerified = false;
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");

		JSONObject object = new JSONObject();
		try {
			object.put("acct", mobileNumber);
			object.put("acctType", "03");
			object.put("service_id", "ebui_oim_usr_0003");
			object.put("behavCode", BehaviorCode.TRAN_USER_0001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", object.toString());
		request.getBody().getDataBean().getDataBeanKeyValues();
		// The response goes to PhoneCheckResponseHandler, which receives this activity.
		PhoneCheckResponseHandler handler = new PhoneCheckResponseHandler(this, request,
				activity);
		try {
			client.post(request, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch (v.getId()) {
		case R.id.setRegister://注册
			// mobileNumber and encryptedPwd are taken before any check, so they are overwritten
			// even when validation stops the click.
			mobileNumber = mobileEdit.getText().toString();
			encryptedPwd = new StringBuilder(AppConfig.randomKeyUuid).append("|").append(pwdEdit.getSM2SM4Ciphertext())
					.toString();
			// Stored in the static cert field that registPressed sends.
			cert = certEdit.getText().toString();
			boolean isValidMobile = validateMobile();
			if (!isValidMobile) {
				return;
			}
			// Order decides the message shown: empty password, getOutput3 outside 6–20, empty
			// confirmation, mismatch, non-"0" third level entry, low-strength level, code shorter
			// than 6, unchecked agreement; the first failure toasts and returns.
			if (pwdEdit.getOutput3() == 0) {
				ToastUtils.showShort(activity, getString(R.string.user_setpwd_input_pwd));
				return;
			}
			if (pwdEdit.getOutput3() < 6 || pwdEdit.getOutput3() > 20) {
				ToastUtils.showShort(activity, getString(R.string.user_pwd_length));
				return;
			}
			if (confirmPwdEdit.getOutput3() == 0) {
				ToastUtils.showShort(activity, getString(R.string.user_setpwd_input_pwd2));
				return;
			}
			// The two fields are compared by their getOutput2 values, not by the ciphertext.
			if (!pwdEdit.getOutput2().equals(confirmPwdEdit.getOutput2())) {
				ToastUtils.showUpdatingToast(activity, getString(R.string.user_setpwd_enter_notsame));
				return;
			}
			if (hasStrengthLevel3(pwdEdit)) {
				ToastUtils.showUpdatingToast(activity, getString(R.string.user_setpwd_healthy));
				return;
			}
			// A level of "6" is rejected here even though getPasswordStrength would rate it 1 at
			// values 6–14.
			if(isLowStrength(pwdEdit)){
				ToastUtils.showUpdatingToast(activity, activity.getResources().getString(R.string.user_setpwd_weak));
				return;
			}
			// A null or empty code, or one under 6 characters such as "12345", is rejected.
			if(StringUtils.isEmpty(cert) || cert.length()<6){
				ToastUtils.showUpdatingToast(activity, activity.getResources().getString(R.string.user_register_code_err));
				return;
			}
			agreementChecked=agreeCheckBox.isChecked();
			if (!agreementChecked) {
				ToastUtils.showUpdatingToast(activity, "请阅读并同意用户服务协议");
				return;
			}
			// Passes the ciphertext built at the top of this case.
			registPressed(encryptedPwd);
			break;
		case R.id.register_agreement_link://用户服务协议
			intent=new Intent(this, RegisterUserActivity.class);
			// Starts RegisterUserActivity and then finishes this screen straight away.
			startActivityForResult(intent, 0);
			this.finish();	
			break;
		case R.id.rl_root:
			// Tapping the root layout hides the soft keyboard for the tapped view's window.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.pph_button://手机注册发送验证码
			// Only the length is checked here, not validateMobile, and the field text is used
			// directly instead of mobileNumber.
			if (mobileEdit.getText().toString().length() != 11) {
				ToastUtils.showUpdatingToast(activity, "请输入正确手机号");
				return;
			}
			NSMeapHttpClient client = HttpHelper.createClient(activity);
			NSMeapHttpRequest request = HttpHelper.createRequest();
			request.getHead()
					.setInteface("com.scnx.action.common.ICommonService")
					.setMethod("normal");

			JSONObject object = new JSONObject();
			try {
				object.put("userId", "0000");
				object.put("authType", "03");
				object.put("mobile", mobileEdit.getText().toString());
				object.put("service_id", "ebui_oam_aun_0001");
				object.put("behavCode", BehaviorCode.TRAN_USER_0001);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request.getBody().putParameter("data", object.toString());
			request.getBody().getDataBean().getDataBeanKeyValues();
			SendCodeResponseHandler handler = new SendCodeResponseHandler(this,
					request, activity);
			try {
				client.post(request, handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	private void registPressed(String encryptedPwd){
		// 接口请求是手机注册

		loader.show();
		// The default failure text and registering=false are set before posting, so each attempt
		// counts as failed until afterSuccessRegister sets the flag.
		failureMessage = "注册失败";
		registering=false;
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead().setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");

		JSONObject object = new JSONObject();
		try {
			object.put("mobile", mobileNumber);
			object.put("email", "");
			object.put("userName", "");
			// The parameter shadows the field; the only caller passes that field's value.
			object.put("pwd", encryptedPwd);
			object.put("service_id", "ebui_oim_usr_0001");
			// authInfo and cert are the static fields; cert was filled by the register click.
			object.put("authInfo", authInfo);
			object.put("cert", cert);
			object.put("isDelteFlag", false);
			object.put("behavCode", BehaviorCode.TRAN_USER_0001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", object.toString());
		request.getBody().getDataBean().getDataBeanKeyValues();
		// RegisterHandler also receives the ciphertext directly.
		RegisterHandler handler = new RegisterHandler(this, request,
				activity, encryptedPwd);
		try {
			client.post(request, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
