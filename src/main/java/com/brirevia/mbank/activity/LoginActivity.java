/*
 * Runs the bank app's sign-in screen. The account comes from a plain field and the password from a
 * keyboard-encrypted PassGuardEdit, and the input is checked for length and for any visible
 * captcha or SMS field. checkUser then posts a user lookup, and the static login posts the
 * credentials using state read from this activity, such as userFlag. Login outcomes are handled by
 * the static handleLoginResult, which also reads the static userInfo. Third-party sign-in buttons
 * carry ShareSDK Platform objects as view tags. The platform callbacks are turned into Messages
 * for UIHandler, so handleMessage shows the resulting toast.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.fenletro.app.zxing.MipcaActivityCapture;
import com.mob.tools.utils.UIHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.FilePaths;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.entity.user.LoginUser;
import com.brirevia.mbank.entity.user.UserExitVo;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brirevia.mbank.view.CircularImage;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.AccountTypeChecker;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;
import com.brinevik.utils.imagecache.ImageLoader;

import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, its own Handler.Callback for UIHandler messages and its own
 * ShareSDK action listener. Response handlers are built with this instance, so several fields stay
 * package-private.
 */
public class LoginActivity extends YTBaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener{
	
	private TitleBar titleBar;
	private EditText accountInput;
	PassGuardEdit passwordInput;
	Button loginButton;
	CheckBox rememberCheckBox;
	/**
	 * Preference key for the remember checkbox; the phone itself is stored separately under
	 * USERPHONE.
	 */
	private final String rememberKey = "USERREMEMBER";
	private TextView registerText;
	private android.widget.ImageButton qqButton,wechatButton,tencentWeiboButton,sinaWeiboButton;
	/**
	 * Stays null until initListeners fills it, so the platform lookup and button tagging happen
	 * only once per instance.
	 */
	private Platform[] platforms = null;
	private TextView forgotPasswordText;
	private LinearLayout verifyCodeLayout;
	LinearLayout imageCodeLayout;
	private EditText imageCodeInput,smsCodeInput;
	ImageView imageCodeView;
	Button sendSmsButton;
	ProgressBar imageCodeProgress;
	TextView imageCodeHint;
	private CircularImage avatarImage;
	
	/**
	 * Static and shared across screens. On success handleLoginResult dereferences it without a
	 * null check, so it must be set before a successful result is reported.
	 */
	public static UserInfoVo userInfo;
	
	Gson gson = new Gson();
	UserExitVo exitInfo;
	String userFlag;
	
	/**
	 * Filled from the form in onClick or from the auto-login fields in onResume, before checkUser
	 * runs.
	 */
	String account="";
	/**
	 * For a tapped login this holds the key UUID, a pipe, then the password field's SM2/SM4
	 * ciphertext.
	 */
	String password="";
	String respMsg;
	String imageCodeInputValue="";
	String checkFlag;
	String checkMessage;
	private String smsCode;
	boolean checking;
	boolean loggedIn;
	boolean smsCodeSent;
	String loginCode;
	String loginError;
	boolean imageCodeLoaded;
	String lastSuccLogin;
	
	/**
	 * Checks for type 02 before type 03, so an account matching both checks gets "02"; anything
	 * matching neither falls back to "01".
	 */
	public static String getAcctType(String acct){
		return AccountTypeChecker.isType02(acct)?"02":AccountTypeChecker.isType03(acct)?"03":"01";
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_user_login;
	}

	@Override
	protected final void initViews() {
		// The title bar is optional in the layout, hence the null check before wrapping it.
		View titleBarView=findViewById(R.id.ebank_common_title_bar);
		if(titleBarView!=null){
			titleBar=new TitleBar(this,titleBarView);
			titleBar.setTitle("登录");
		}
		loginButton=(Button)findViewById(R.id.btn_login);
		rememberCheckBox=(CheckBox)findViewById(R.id.cb_remember_phone);
		accountInput=(EditText)findViewById(R.id.et_account);
		passwordInput=(PassGuardEdit)findViewById(R.id.et_password);
		registerText=(TextView)findViewById(R.id.tv_free_register);
		// Gives the register link the initial focus instead of either input field.
		registerText.requestFocus();
		qqButton=(android.widget.ImageButton)findViewById(R.id.btn_qq);
		wechatButton=(android.widget.ImageButton)findViewById(R.id.btn_wechat);
		tencentWeiboButton=(android.widget.ImageButton)findViewById(R.id.btn_tencent);
		sinaWeiboButton=(android.widget.ImageButton)findViewById(R.id.btn_sina);
		forgotPasswordText=(TextView)findViewById(R.id.tv_forgot_pwd);
		verifyCodeLayout=(LinearLayout)findViewById(R.id.rl_vcode);
		imageCodeLayout=(LinearLayout)findViewById(R.id.ll_image_code);
		imageCodeInput=(EditText)findViewById(R.id.et_image_code);
		imageCodeView=(ImageView)findViewById(R.id.imgtv_image_code);
		smsCodeInput=(EditText)findViewById(R.id.et_sms_code);
		sendSmsButton=(Button)findViewById(R.id.btn_send_sms);
		imageCodeProgress=(ProgressBar)findViewById(R.id.pb_image_code);
		imageCodeHint=(TextView)findViewById(R.id.tv_refresh_image_code);
		avatarImage=(CircularImage) findViewById(R.id.img_avatar);
		// Each watcher is given the edited field, the other field and a code, 1 for the account
		// side and 2 for the password side.
		addAccountWatcher(accountInput,passwordInput,1);
		addAccountWatcher(passwordInput,accountInput,2);
		// The PassGuard license is applied statically before this field is configured and its
		// keyboard is initialised at the end of this method.
		PassGuardEdit.setLicense("a3poKzFDV2lpd1BuQVbXW0iPC4jaYCVtTTpWdebFwhBQxfeqFC0gqYUrJ8koYRDxG0SYUWz9I0nNiwHAH8S3JaPKCtCzMZ1nH4VdGsOjfiOKPBKCFgdAfQLouN49GQueg4I9QQKNZpATF4m5aTeNU9xkYCEtldZvdwvBOxthuVGJBT9wUIIOSXWTX1FxtNIoT9m4OXgzIdeaZgnOcerKhDcfAsf3SfaoTA7LOWfriBOpVdHbWdU7iQUvTzAdxj7cmRV7RkxpjXKar2ScQUD5MkQdu82cr5SvW6GnoYAcfeheZQukSSZpgExyNG0lRmyrMnIrw+M6lqLGiNQ/nJNoCTVyiAW2Pm6clJF8Lw1=");
		passwordInput.setCipherKey(AppConfig.randomKey);
		passwordInput.setPublicKey("308189028181001ADA4737C2E1DCF0F440DF9CC0C57F9451E9D62F342EFB403D54D75D598A68D12541D2929F6A7449837254670190495DAC8ED9A7BA6DF4DD870A0698E3FCAE361D2E8B2DEFDF3988BAD58976101C2460E66822F8D62CE4070176B42D242AFF8108883651D75CCF35437DFA8B789E3BAF3DEADE893889F0F47B93E849291874B476EC1C219F");
		// Matches the upper bound of the 6–20 character check in onClick, so a too-long password
		// cannot reach that check.
		passwordInput.setMaxLength(20);
		passwordInput.setButtonPress(true);
		passwordInput.setButtonPressAnim(false);
		passwordInput.setLongClickable(false);
		// TYPE_NULL keeps the system soft keyboard from opening, leaving the PassGuard keyboard as
		// the only input source.
		passwordInput.setInputType(InputType.TYPE_NULL);
		passwordInput.setEncrypt(true);
		passwordInput.needScrollView(true);
		passwordInput.setWatchOutside(true);
		// The custom keyboard scrolls this body view so the field stays visible while typing.
		passwordInput.setScrollView(findViewById(R.id.rl_body));
		//初始化
		passwordInput.initPassGuardKeyBoard();
		// activity is the base-class field; the touch listener is attached through the static
		// helper so other screens can share it.
		setTouchListener(activity, passwordInput);
	}
	
	/**
	 * Static so any screen holding a PassGuardEdit can attach the same touch handling.
	 */
	public static void setTouchListener(final Activity context,PassGuardEdit edit){
		edit.setOnTouchListener(new PassGuardTouchListener(context, edit));
	}

	@Override
	protected final void initData() {
		loginButton.setOnClickListener(this);
		registerText.setClickable(true);
		registerText.setFocusable(true);
		registerText.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		tencentWeiboButton.setOnClickListener(this);
		sinaWeiboButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		imageCodeView.setOnClickListener(this);
		sendSmsButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners(){
		if(platforms==null){
			// Each known platform's object is stored as the tag of its button; onClick reads the
			// tag back to authorise.
			platforms=ShareSDK.getPlatformList();
			for(Platform p:platforms){
				String name=p.getName();
				if(name.equals(QQ.NAME)){
					qqButton.setTag(p);
				}else if(name.equals(Wechat.NAME)){
					wechatButton.setTag(p);
				}else if(name.equals(SinaWeibo.NAME)){
					sinaWeiboButton.setTag(p);
				}else if(name.equals(TencentWeibo.NAME)){
					tencentWeiboButton.setTag(p);
				}
			}
		}
		// The saved phone is restored only when the remember flag is true, even though login
		// always writes USERPHONE.
		boolean remember=SharedPrefs.getBoolean(rememberKey);
		rememberCheckBox.setChecked(remember);
		if(remember){
			String userPhone=SharedPrefs.getString("USERPHONE");
			if(!StringUtils.isEmpty(userPhone)){
				accountInput.setText(userPhone);
			}
		}
		if(getIntent().getExtras()!=null){
			// Set by startLoginActivity; it decides where handleLoginResult goes after success and
			// stays "" when no extras were passed.
			successAction=getIntent().getExtras().getString("loginSuccAct");
		}
		
		String photoUrl = SharedPrefs.getString("USER_PHOTO_URL");
		
		// The saved avatar path is appended to the server base, e.g. "/a.png" becomes localServer
		// + "/files/fileServer/a.png".
		photoUrl = AppConfig.localServer + "/files/fileServer" + photoUrl;
			
		ImageLoader.getInstance().display(photoUrl, avatarImage, R.drawable.photo);
	}
	
	/**
	 * Parameter names shadow the fields, so the watcher works on whichever pair is passed, not
	 * necessarily the account field.
	 */
	private void addAccountWatcher(EditText accountInput,EditText passwordInput,int what){
		accountInput.addTextChangedListener(new InputBackgroundTextWatcher(this,
				what, accountInput, passwordInput));
	}
	
	/**
	 * Runs on the UI thread via UIHandler. arg1 holds the outcome (1 complete, 2 error, 3 cancel)
	 * and arg2 the platform action. The action label from the first switch is shown only when arg1
	 * is not 1–3; otherwise the outcome text replaces it. Returning false reports the message as
	 * unhandled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		String text = "";
		switch (msg.arg2) {
			case 1: {
				text = "ACTION_AUTHORIZING";
			}break;
			case 2: {
				text = "ACTION_GETTING_FRIEND_LIST";
			}break;
			case 5: {
				text = "ACTION_SENDING_DIRECT_MESSAGE";
			}break;
			case 6: {
				text = "ACTION_FOLLOWING_USER";
			}break;
			case 7: {
				text = "ACTION_TIMELINE";
			}break;
			case 8: {
				text = "ACTION_USER_INFOR";
			}break;
			case 9: {
				text = "ACTION_SHARE";
			}break;
			default: {
				text = "UNKNOWN";
			}break;
		}
		
		switch (msg.arg1) {
			case 1: {// 成功提示
				// Shows the token the platform stored in its local database after authorisation.
				text = plat.getName() + " get token: " + plat.getDb().getToken();
			}break;
			case 2: {// 失败提示
				text = plat.getName() + " caught error";
			}break;
			case 3: {// 取消提示
				text = plat.getName() + " authorization canceled";
			}break;
		}
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		return false;
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		// Posts to UIHandler so the toast is raised from handleMessage rather than in the
		// callback's own thread.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_login:{
				account=accountInput.getText().toString();
				// The ciphertext is prefixed with the UUID of the key used to encrypt it.
				password=AppConfig.randomKeyUuid+"|"+passwordInput.getSM2SM4Ciphertext();
				
				imageCodeInputValue=imageCodeInput.getText().toString();
				smsCode=smsCodeInput.getText().toString();
				// Only the first failing check shows a toast. getOutput3 serves as the typed
				// password length, so 5 characters hit the count message, and 6 passes.
				if(StringUtils.isEmpty(account)){
					ToastUtils.showShort(activity,getString(R.string.hint_input_user_name));
				 }else if(passwordInput.getOutput3()==0){
						ToastUtils.showShort(activity,getString(R.string.hint_input_password_tip));
				 }else if(passwordInput.getOutput3()<6||passwordInput.getOutput3()>20){
						ToastUtils.showShort(activity,getString(R.string.hint_input_password_char_count));
				 }else if(imageCodeLayout.getVisibility() == View.VISIBLE&&(StringUtils.isEmpty(imageCodeInputValue)||imageCodeInputValue.length()!=4)){
						ToastUtils.showShort(activity,getString(R.string.hint_input_image_code));
				 }else if(verifyCodeLayout.getVisibility() == View.VISIBLE&&(StringUtils.isEmpty(smsCode)||smsCode.length()!=6)){
						ToastUtils.showShort(activity,getString(R.string.hint_input_sms_code));
				 }else{
					 // All checks passed; the user lookup runs before the credentials are sent.
					 checkUser();
				 }
			}break;
			case R.id.tv_free_register:{
				startActivity(new Intent(activity,RegisterPhoneActivity.class));
			}break;
			case R.id.btn_qq:
			case R.id.btn_wechat:
			case R.id.btn_tencent:
			case R.id.btn_sina:{
				// The tag comes from initListeners. The outcome returns through onComplete,
				// onError or onCancel.
				Platform plat = (Platform) v.getTag();
                plat.setPlatformActionListener(this);
                plat.authorize();
			}break;
			case R.id.tv_forgot_pwd:{
				Intent intent = new Intent(activity, CordovaWebActivity.class);
				String url=TempStore.getValue()+"page/mzone/remitpass/user_name.html";
				intent.putExtra("loadUrl",url);
				// Clearing the action means a later successful login from this screen takes the
				// default path in handleLoginResult.
				successAction="";
				activity.startActivity(intent);
			}break;
			case R.id.imgtv_image_code:{
				refreshImageCode();
			}break;
			case R.id.btn_send_sms:{
				NSMeapHttpClient client=HttpHelper.createClient(activity);
				NSMeapHttpRequest req=HttpHelper.createRequest();
				req.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
				
				JSONObject data=new JSONObject();
				try {
					data.put("userId","0000");
					data.put("authType","03");
					// Uses the logged-in user's mobile when one is known; otherwise the typed
					// account is sent as the number.
					data.put("mobile", userInfo!=null&&userInfo.isLogin()&&!StringUtils.isEmpty(userInfo.getMobile())?userInfo.getMobile():accountInput.getText().toString());
					data.put("service_id","ebui_oam_aun_0001");
					data.put("behavCode", BehaviorCode.TRAN_USER_0002);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				req.getBody()
				.putParameter("data",data.toString());
				req.getBody().getDataBean().getDataBeanKeyValues();
				SmsCodeSendResponseHandler handler=new SmsCodeSendResponseHandler(this,req,activity);
				try {
					client.post(req,handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The countdown starts as soon as the request is posted, without waiting for the
				// handler's result.
				new SmsCodeCountdownTimer(this).start();
			}break;	
		}
	}
	
	/**
	 * A visible progress bar marks a captcha request in flight, so repeat taps are ignored until
	 * it is hidden again. Starting a fetch clears the old input, hides the hint and marks the
	 * image as not loaded.
	 */
	final void refreshImageCode(){
		if(imageCodeProgress.getVisibility()!=View.VISIBLE){
			imageCodeInput.setText("");
			imageCodeHint.setVisibility(View.GONE);
			imageCodeProgress.setVisibility(View.VISIBLE);
			imageCodeLoaded=false;
			NSMeapHttpClient client=HttpHelper.createClient(activity);
			NSMeapHttpRequest req=HttpHelper.createRequest();
			req.getHead()
			.setInteface("com.scnx.action.common.ImageService")
			.setMethod("imageCode");
			req.getBody().putParameter("data","");
			CaptchaImageResponseHandler handler=new CaptchaImageResponseHandler(this,req,activity);
			try {
				client.post(req,handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Blocks the screen with a non-cancellable loader, resets the checking state and posts the
	 * lookup for account and type. The result goes to a handler built with this activity.
	 */
	private void checkUser(){
		loader.setCancelable(false);
		loader.show();
		checking=false;
		respMsg="";
		NSMeapHttpClient client=HttpHelper.createClient(activity);
		NSMeapHttpRequest req=HttpHelper.createRequest();
		req.getHead()
		.setInteface("com.scnx.action.common.ICommonService")
		.setMethod("normal");
		
		JSONObject data=new JSONObject();
		try {
			data.put("acct",account);
			data.put("acctType",getAcctType(account));
			data.put("service_id","ebui_oim_usr_0003");
			data.put("behavCode", BehaviorCode.TRAN_USER_0002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		req.getBody()
		.putParameter("data",data.toString());
		req.getBody().getDataBean().getDataBeanKeyValues();
		UserExitResponseHandler handler=new UserExitResponseHandler(this,req,activity);
		try {
			client.post(req,handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//发送登录请求
	static void login(LoginActivity activity){
		if(activity.rememberCheckBox.isChecked()){
			SharedPrefs.putBoolean(activity.rememberKey,true);
		}else{
			SharedPrefs.putBoolean(activity.rememberKey,false);
		}
		// The phone is saved whether or not remember is ticked; only the flag controls whether
		// initListeners restores it.
		SharedPrefs.putString("USERPHONE",activity.account);
		// Outcome fields are reset before each request so a previous attempt's result cannot carry
		// over.
		activity.loggedIn=false;
		activity.loginCode="";
		activity.loginError="";
		NSMeapHttpClient client=HttpHelper.createClient(activity.activity);
		NSMeapHttpRequest req=HttpHelper.createRequest();
		req.getHead()
		.setInteface("com.scnx.action.login.ILoginService")
		.setMethod("login");
		
		LoginUser user=new LoginUser();
		user.service_id="ebui_oim_usr_0002";
		user.acct=activity.account;
		user.pwd=activity.password;
		user.pwdType="01";
		user.userFlag=activity.userFlag;
		user.acctType=getAcctType(activity.account);
		user.imageCode=activity.imageCodeInputValue;
		user.behavCode=BehaviorCode.TRAN_USER_0002.toString();
		// userFlag is read without a null check, so it must be set before login runs. For "2" the
		// old-password output is produced with the current random key as serial.
		if(activity.userFlag.equals("2")){
			activity.passwordInput.setSN(AppConfig.randomKey);
			user.oldPwd=activity.passwordInput.getOutput28();
		}
		StringWriter writer=new StringWriter();
		ObjectMapper mapper=new ObjectMapper();
		try {
			// Jackson serialises the LoginUser fields to JSON, and the writer's text becomes the
			// data parameter.
			mapper.writeValue(writer,user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		req.getBody()
		.putParameter("data",writer.toString());
		req.getBody().getDataBean().getDataBeanKeyValues();
		LoginResponseHandler handler=new LoginResponseHandler(activity,req,activity.activity);
		try {
			client.post(req,handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, taking its state as parameters except userInfo, so it can be reused outside this
	 * screen.
	 */
	public static void handleLoginResult(Activity activity,Dialog loader,
			boolean success,String successAction,String loginError,
			PassGuardEdit edit){
		// Both flags are reset before branching. Only the default success path turns openMemberTab
		// back on.
		AppConfig.openMemberTab=false;
		AppConfig.showWelcome=true;
		if(loader!=null){
			loader.dismiss();
		}
		if(success){
			// A change flag of "10" overrides successAction and opens the login-password change
			// page.
			if(LoginActivity.userInfo.getPwdChangeFlag().equals("10")){
				Intent intent = new Intent(activity, CordovaWebActivity.class);
				String url =TempStore.getValue() +"page/mzone/anquanzx/loginpwd/denglumm.html?from=login";
				intent.putExtra("loadUrl", url);
				activity.startActivity(intent);
			}else{
				// The default "" action falls through to the last branch, which sets the settings
				// result code.
				if(successAction.equals("gotoWeb")){
					Intent intent = new Intent(activity, CordovaWebActivity.class);
					intent.putExtra("loadUrl", FilePaths.tempPath);
					activity.startActivity(intent);
				}else if(successAction.equals("MultiplexingWeb")){
					activity.setResult(AppConfig.requestCodeFavor);
			    }else if(successAction.equals("gotoWError")){
	            	Intent intent = new Intent(activity, WebSiteErrorActivity.class);
	    		    intent.putExtra("branchId", WebDetailsActivity.getBranchId());
	    		    activity.startActivity(intent);
	        	}else if(successAction.equals("gotoQRCode")){
	        		Intent intent = new Intent(activity,MipcaActivityCapture.class);
	        		activity.startActivity(intent);
			    }else if(successAction.equals("HotelSearch") || successAction.equals("FlightSearch") || successAction.equals("TrainSearch")){
	        		ServiceRequestManager.getInstance(activity).launchCtripSso(successAction, true);
			    }else if(successAction.equals("gotoReqOTP")){
			    	ServiceRequestManager.getInstance(activity).sendRegisterCode(true);
			    }else{
					// This is the default success path, and only here is openMemberTab set back to
					// true after being cleared at the top.
					AppConfig.openMemberTab=true;
					activity.setResult(AppConfig.requestCodeSetting);
			    }
			}
			// The three search actions and gotoReqOTP keep this screen open; every other success
			// finishes it. The password-change path also finishes unless one of those four actions
			// is set.
			if(!successAction.equals("HotelSearch") && !successAction.equals("FlightSearch") && !successAction.equals("TrainSearch") && !successAction.equals("gotoReqOTP")){
				activity.finish();
			}
		}else{
			if(StringUtils.isEmpty(loginError)){
				// Failures with no message get a generic text.
				loginError="登陆失败";
			}
			// For response code EBUI010002 the remaining try count is appended, e.g. times "3"
			// gives ",还可输入3次".
			if(userInfo!=null&&!StringUtils.isEmpty(userInfo.getRespCode())&&userInfo.getRespCode().equals("EBUI010002")){
				String times=userInfo.getRemainTimes();
				if(!StringUtils.isEmpty(times)){
					loginError+=",还可输入"+times+"次";
				}
			}
			ToastUtils.showUpdatingToast(activity,loginError);
			// Refetches the random key for the password field so the next attempt is encrypted
			// afresh.
			ServiceRequestManager.getInstance(activity).fetchRandomKey(new PassGuardEdit[]{edit});
		}
	}
	
	
	
	/**
	 * Empty by default, which selects the default success path in handleLoginResult.
	 */
	String successAction="";
	
	@Override
	protected void onResume() {
		super.onResume();
		// Credentials arrive through the AppConfig.autoLoginAccount and autoLoginPassword fields. They are cleared
		// and the flag reset so the automatic check runs once, and this path skips fetchRandomKey.
		if(AppConfig.autoLoginPending){
			account=AppConfig.autoLoginAccount;
			password=AppConfig.autoLoginPassword;
			AppConfig.autoLoginAccount=null;
			AppConfig.autoLoginPassword=null;
			AppConfig.autoLoginPending=false;
			checkUser();
		}else{
			// Every ordinary resume refreshes the random key for the password field before the
			// user types.
			ServiceRequestManager.getInstance(activity).fetchRandomKey(new PassGuardEdit[]{passwordInput});
		}
	}
	
	public static void startLoginActivity(Activity fromActivity,String action,String jsUrl, boolean forResult,int forResultCode){
		Intent intent;
		// With the gesture password enabled, the gesture screen opens instead, flagged as a login
		// action.
		if(SharedPrefs.getBoolean("GesturePwdIsOpen")){
			intent = new Intent(fromActivity, GestureEditActivity.class);
			intent.putExtra("LOGINACTION", true);
		}else{
			intent = new Intent(fromActivity, LoginActivity.class);
		}
		intent.putExtra("loginSuccAct",action);
		if(!StringUtils.isEmpty(jsUrl)){
			// Used as the page URL when the action is gotoWeb; an empty jsUrl keeps the previous
			// value.
			FilePaths.tempPath=jsUrl;
		}
		if(forResult){
			fromActivity.startActivityForResult(intent, forResultCode);
		}else{
			fromActivity.startActivity(intent);
		}
	}
	
	/**
	 * The stored avatar path is later prefixed with the server base in initListeners.
	 */
	public static void saveUserInfo(String useravatar,String username){
		SharedPrefs.putString("USER_PHOTO_URL", useravatar);
		SharedPrefs.putString("USER_NAME", username);
	}
	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		// arg1 1 marks a completed authorisation; handleMessage then reads the token.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The stack trace is printed here because handleMessage shows only a generic error toast.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
}
