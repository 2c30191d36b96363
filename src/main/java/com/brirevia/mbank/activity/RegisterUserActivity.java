/*
 * Collects a user name or email and a password typed twice into PassGuard keyboard fields, checks
 * them on the device, and sends a registration request whose password is the key id joined to the
 * field's ciphertext. getAccountType classifies the account text, and validateAccount stores the
 * email-or-name choice in emailMode. setAccountAndEmail later reads emailMode to fill either the
 * email or the userName request key. Before each registration request failMessage and
 * resultHandled are reset, the response handler receives this activity, and registrationSuccess
 * marks the outcome. queryAccountExists sends a separate existence check for the current account
 * text.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名/邮箱注册
 */
public class RegisterUserActivity extends YTBaseActivity implements
		OnClickListener {

	EditText accountEdit;
	PassGuardEdit passwordEdit;
	PassGuardEdit confirmPwdEdit;
	Button submitButton;
	ImageView eyeIcon;

	private LinearLayout rootLayout;
	private TitleBar titleBar;
	private TextView phoneRegisterLink;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_register_user;
	}

	@Override
	protected final void initViews() {
		accountEdit = (EditText) findViewById(R.id.edittext_account);
		passwordEdit = (PassGuardEdit) findViewById(R.id.passguardedittext_password);
		confirmPwdEdit = (PassGuardEdit) findViewById(R.id.passguardedittext_confirm_password);
		submitButton = (Button) findViewById(R.id.submit_btn);
		rootLayout = (LinearLayout) findViewById(R.id.user_register_root_view);
		phoneRegisterLink = (TextView) findViewById(R.id.phone_register_tv);
		eyeIcon = (ImageView) findViewById(R.id.iv_eye);

		// Both password fields get the same keys, limits and keyboard, so their outputs can be
		// compared against each other in onClick.
		setupPassGuard(passwordEdit);
		setupPassGuard(confirmPwdEdit);
		View titleView = findViewById(R.id.titlebar);
		if (titleView != null) {
			titleBar = new TitleBar(this, titleView);
			titleBar.setTitle("用户名/邮箱注册");
		}
		accountEdit.setOnFocusChangeListener(new UserFieldFocusListener(this));

	}

	@Override
	protected final void initData() {
		submitButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		phoneRegisterLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phoneRegisterLink.setClickable(true);
		phoneRegisterLink.setFocusable(true);
		phoneRegisterLink.setOnClickListener(this);
		// Password focus behaviour is shared with the phone registration screen through its static
		// helper.
		RegisterPhoneActivity.setFocusListener(passwordEdit, activity);
		RegisterPhoneActivity.setFocusListener(confirmPwdEdit, activity);
		// Only the first password field drives the strength watcher; the confirm field is not
		// watched.
		passwordEdit.addTextChangedListener(new StrengthLayoutWatcher(this));
	}

	private void setupPassGuard(PassGuardEdit editText) {
		PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");
		// The cipher key is read from AppConfig.randomKey when the field is set up; fetchRandomKey
		// in initListeners also receives both fields.
		editText.setCipherKey(AppConfig.randomKey);
		editText.setPublicKey("30818902818100C24E5341015E21AE223407DC83E5E2BABC66656A3CFB941E9A3CDBD0EDE70AC15D7754ECB299B4086457EDB9B488210E2014A272E895F910AC2C4F3C015C0D20E38691983593A8E760F8902DC51DE1DB9D7A8DABEC6CE546F9990005B38C1823EA8F88CC20CE7940F67298FBD15D1D393636343641B68BE15B1A431EBBF77C6B0203010001");
		// Matches the upper bound of the 6 to 20 length check in onClick.
		editText.setMaxLength(20);
		editText.setButtonPress(true);// 是否开启密码呼吸灯功能
		editText.setButtonPressAnim(false);// 是否开启按键缩放动画
		editText.setLongClickable(false);// 禁用长按
		editText.setInputType(0);// 禁用输入法
		editText.setEncrypt(true);// 设置加密
		editText.needScrollView(true);// 密码控件外嵌了ScrollView的时候一定要加上否则会在控件内滑动屏幕无法正常移动
		editText.setScrollView(findViewById(R.id.root_view));
		editText.initPassGuardKeyBoard();
		LoginActivity.setTouchListener(activity, editText);
	}

	@Override
	protected final void initListeners() {
		// Each field's watcher gets the other two fields in rotation, plus its own order number
		// from 1 to 3.
		addInputWatcher(accountEdit, passwordEdit, confirmPwdEdit, 1);
		addInputWatcher(passwordEdit, confirmPwdEdit, accountEdit, 2);
		addInputWatcher(confirmPwdEdit, accountEdit, passwordEdit, 3);

		ServiceRequestManager.getInstance(activity).fetchRandomKey(passwordEdit, confirmPwdEdit);
	}

	private void addInputWatcher(final EditText editText,
			final EditText editText2, final EditText editText3, final int order) {
		editText.addTextChangedListener(new RegisterInputWatcher(this, order,
				editText, editText2, editText3));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {

		case R.id.phone_register_tv:
			Intent intent = new Intent(RegisterUserActivity.this,
					RegisterPhoneActivity.class);
			startActivity(intent);
			finish();
			// 继续执行下面的收起软键盘

		case R.id.user_register_root_view:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(source.getWindowToken(), 0);

			break;

		case R.id.submit_btn:
			// account and encryptedPwd are read before any check and are the exact values later
			// sent; the stored password is randomKeyUuid, a "|" and the SM2/SM4 ciphertext.
			account = accountEdit.getText().toString();
			encryptedPwd = AppConfig.randomKeyUuid + "|"
					+ passwordEdit.getSM2SM4Ciphertext();
			if (validateAccount(account)) {
				// getOutput3 is treated as the entered length: 0 prompts for input, 5 or 21 gives
				// the length-rule toast, and 6 to 20 passes.
				int pwdLength = passwordEdit.getOutput3();
				if (pwdLength == 0) {
					ToastUtils.showShort(activity,
							getString(R.string.regiter_user_enter_password));
					return;
				}
				if (pwdLength < 6 || pwdLength > 20) {
					ToastUtils.showShort(activity,
							getString(R.string.register_user_password_rule));
					return;
				}
				// The confirm field is only checked for being empty here; whether it matches the
				// first field is decided by comparing getOutput2 of both.
				pwdLength = confirmPwdEdit.getOutput3();
				if (pwdLength == 0) {
					ToastUtils.showShort(
							activity,
							getString(R.string.regiter_user_enter_password_again));
					return;
				}
				if (passwordEdit.getOutput2().equals(
						confirmPwdEdit.getOutput2())) {
					// Strength rules run only after the two entries match, and a
					// single-character-type password is rejected before the low-strength check.
					if (RegisterPhoneActivity.isSingleCharType(passwordEdit)) {
						ToastUtils
								.showUpdatingToast(activity,
										getString(R.string.register_user_password_muset_sigle));
					} else if (RegisterPhoneActivity.isLowStrength(passwordEdit)) {
						ToastUtils.showUpdatingToast(activity,
								getString(R.string.register_user_hint_for_7len_password));
					} else {
						// The failure text and result flag are reset before each attempt, so the
						// response handler starts from a clean state for this request.
						loader.show();
						failMessage = "注册失败";
						resultHandled = false;
						doUserRegister(account, encryptedPwd);
					}
				} else {
					ToastUtils.showUpdatingToast(activity,
							getString(R.string.register_user_password_muset_same));
				}
			}
			break;
		default:
		}
	}

	String account = "";
	/** 加密后的用户输入密码 */
	private String encryptedPwd = "";
	boolean emailMode;
	private String emailAddress = "";
	private String userName = "";
	/** 标识请求结果是否已经被处理 */
	boolean resultHandled;

	/** 注册成功：RegisterUserResponseHandler.onFinish 据此走成功分支 */
	void registrationSuccess() {
		resultHandled = true;
	}
	/** 错误提示 */
	String failMessage;
	Gson gson = new Gson();
	UserExitVo userExitInfo;
	String checkMessage;
	boolean accountChecked;

	/**
	 * 校验用户名
	 */
	final boolean validateAccount(String account) {
		boolean valid = false;
		// Emptiness and length use the field this.account, while the type uses the parameter;
		// onClick sets the field from the same text just before calling, so both are equal there.
		if (StringUtils.isEmpty(this.account)) {
			ToastUtils.showUpdatingToast(activity,
					getString(R.string.register_user_input_username_or_email));
		} else {
			String accountType = getAccountType(account);
			// getAccountType returns "02" for email, so emailMode is true only for that type; a
			// mobile number ("03") is handled as a user name.
			emailMode = accountType.endsWith("2");
			// Emails must be 6 to 40 characters and user names 6 to 18, so a 5-character or a
			// 19-character name both get the name hint.
			if (emailMode && (this.account.length() < 6||this.account.length()>40)) {
				ToastUtils.showUpdatingToast(activity,
						getString(R.string.register_user_hint_for_6len_address));
			} else if (!emailMode && (this.account.length() < 6||this.account.length()>18)) {
				ToastUtils.showUpdatingToast(activity,
						getString(R.string.register_user_hint_for_6len_name));
			} else {
				if(!emailMode){
					// These rules apply to user names only: an all-digit name such as "123456" is
					// rejected, and the name must then pass isValidUsername.
					if(com.brinevik.utils.AccountTypeChecker.isAllDigits(this.account)){
						com.brinevik.utils.ToastUtils.showUpdatingToast(this,getString(R.string.hint_for_the_username_not_be_allNum));
						return valid;
					}else if(!com.brinevik.utils.AccountTypeChecker.isValidUsername(this.account)){
						com.brinevik.utils.ToastUtils.showUpdatingToast(this,getString(R.string.hint_for_the_username_wrong));			
						return valid;
					} 
				}
				valid = true;
			}
		}
		return valid;
	}

	static String getAccountType(String account) {
		// Email is tested before mobile, so text matching both gets "02"; text matching neither
		// stays "01".
		String accountType = "01";
		if (com.brinevik.utils.AccountTypeChecker.isEmail(account)) {
			accountType = "02";
		} else if (com.brinevik.utils.AccountTypeChecker.isMobile(account)) {
			accountType = "03";
		}
		return accountType;
	}

	/**
	 * 查询输入的账号是否已存在
	 */
	void queryAccountExists() {
		// Reads the account text from the field itself and clears accountChecked before the check
		// is sent; RegisterUserCheckHandler receives this activity.
		account = accountEdit.getText().toString();
		accountChecked = false;
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();

		request.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
		JSONObject json = new JSONObject();
		// If put throws, the exception is only printed and the request still goes out with the
		// keys added so far.
		try {
			json.put("acct", account);
			json.put("acctType", getAccountType(account));
			json.put("service_id", "ebui_oim_usr_0003");
			json.put("behavCode", BehaviorCode.TRAN_USER_0001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", json.toString());
		RegisterUserCheckHandler responseHandler = new RegisterUserCheckHandler(
				this, request, activity);
		// 调用异步请求
		try {
			client.post(request, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行用户名/邮箱密码注册请求
	 */
	void doUserRegister(final String account, String encryptedPwd) {
		// setAccountAndEmail relies on emailMode from the preceding validateAccount call.
		setAccountAndEmail(account);
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();

		request.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
		JSONObject json = new JSONObject();
		try {
			// Exactly one of email and userName is non-empty, as chosen by setAccountAndEmail.
			json.put("email", emailAddress);
			json.put("userName", userName);
			json.put("pwd", encryptedPwd);
			json.put("name", "");
			json.put("service_id", "ebui_oim_usr_0001");
			json.put("isDelteFlag", false);
			json.put("behavCode", BehaviorCode.TRAN_USER_0001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", json.toString());
		request.getBody().getDataBean().getDataBeanKeyValues();
		// The handler is given the account and encrypted password as well as the request.
		RegisterUserResponseHandler responseHandler = new RegisterUserResponseHandler(
				this, request, activity, account, encryptedPwd);
		// 调用异步请求
		try {
			client.post(request, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setAccountAndEmail(String account) {
		// Both are cleared first, so a value from an earlier attempt in the other mode is not
		// sent.
		emailAddress = "";
		userName = "";
		if (emailMode) {
			emailAddress = account;
		} else {
			userName = account;
		}
	}
}
