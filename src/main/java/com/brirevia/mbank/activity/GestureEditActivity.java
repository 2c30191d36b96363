/*
 * Runs a two-mode gesture screen: when the "LOGINACTION" extra is true, one drawn gesture is sent
 * as a login, and otherwise the user draws a new gesture twice and the pattern is saved once both
 * drawings match. initViews, initListeners and initData find the views, wire a GestureContentView
 * to the PassGuardEdit and lock indicator, and fetch a random key for that PassGuardEdit.
 * verifyGesture reads the shared fields gesturePwd, firstGesture, secondGesture, pointCount and
 * step. It either prompts for a redraw or builds a request whose handler receives this activity.
 * Once a request has been handed to the client, those fields are reset so drawing starts over at
 * step 1.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.GestureContentView;
import cn.passguard.LockIndicator;
import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.entity.user.LoginUser;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.view.CircularImage;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.ProgressDialogUtils;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;
import com.brinevik.utils.imagecache.ImageLoader;

import java.io.StringWriter;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势设置
 * 
 */
public class GestureEditActivity extends YTBaseActivity implements
		View.OnClickListener {

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_gestureedit;
	}

	@Override
	protected final void initViews() {

		// The PassGuardEdit is created without a host view and keyed with AppConfig.randomKey
		// before its keyboard is initialised; the same instance is later passed to
		// GestureContentView and to fetchRandomKey.
		passGuardEdit = new PassGuardEdit(GestureEditActivity.this, null);
		passGuardEdit.setCipherKey(AppConfig.randomKey);
		passGuardEdit.initPassGuardKeyBoard();

		// 获取intent数据
		if (getIntent().getExtras() != null) {
			// These extras are read only when the intent carries a bundle; otherwise loginMode
			// stays false and loginSuccAction stays "", so the screen opens in setup mode with a
			// null password and userId.
			password = getIntent().getExtras().getString("password");
			loginSuccAction = getIntent().getExtras().getString("loginSuccAct");
			loginMode = getIntent().getExtras().getBoolean("LOGINACTION");
			userId = getIntent().getExtras().getString("USERID");
		}
		// 找控件
		forgetLayout = (RelativeLayout) findViewById(R.id.gesture_forgetpwd_view);
		leftLinkView = (TextView) findViewById(R.id.gesture_forgetpwd_link_lef);
		rightLinkView = (TextView) findViewById(R.id.gesture_forgetpwd_link_right);

		loginPanel = (LinearLayout) findViewById(R.id.gestureedit_user_view);
		lockIndicator = (LockIndicator) findViewById(R.id.lockIndicator);
		avatarView = (CircularImage) findViewById(R.id.faceImg);
		userNameView = (TextView) findViewById(R.id.userName);
		// In login mode the avatar and name panel replaces the lock indicator. In setup mode the
		// indicator shows the pattern being drawn.
		if (this.loginMode) {
			loginPanel.setVisibility(View.VISIBLE);
			lockIndicator.setVisibility(View.GONE);
		} else {
			// INVISIBLE hides the forgot-password row but keeps its space in the layout, whereas
			// GONE on the login panel removes that panel's space.
			forgetLayout.setVisibility(View.INVISIBLE);
			loginPanel.setVisibility(View.GONE);
			lockIndicator.setVisibility(View.VISIBLE);
		}
		tipView = (TextView) findViewById(R.id.gestureedit_hint);
		gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

	}

	@Override
	protected final void initListeners() {
		// 设置按钮监听
		leftLinkView.setOnClickListener(this);
		rightLinkView.setOnClickListener(this);
		// This uses passGuardEdit, lockIndicator and gestureContainer, which are all assigned in
		// initViews, so initViews must have run first; the change listener receives this activity.
		gestureContentView = new GestureContentView(this, passGuardEdit, false,
				lockIndicator, true, "", new GestureChangeListener(this));
		gestureContentView.setParentView(gestureContainer);
		lockIndicator.setPath(""); // 清空图案
	}

	@Override
	protected final void initData() {
		// The key is fetched for the same PassGuardEdit that encrypts the gesture, and
		// AppConfig.randomKeyUuid is later prefixed to the gesture in both requests.
		ServiceRequestManager.getInstance(activity).fetchRandomKey(
				new PassGuardEdit[] { passGuardEdit });

		// 用户头像地址
		String userImage = SharedPrefs.getString("USER_PHOTO_URL");

		// The avatar URL is localServer + "/files/fileServer" + the stored photo path, so the
		// stored value is expected to begin with its own separator; the header drawable is the
		// fallback image.
		ImageLoader.getInstance().display(
				AppConfig.localServer + "/files/fileServer" + userImage, avatarView,
				R.drawable.bg_personal_center_header);
		userNameView.setText(SharedPrefs.getString("USER_NAME"));
	}

	Gson gson = new Gson();

	PassGuardEdit passGuardEdit;
	private LockIndicator lockIndicator; // 解锁界面
	private FrameLayout gestureContainer; // 手势图案按钮
	private TextView userNameView; // 用户名
	private RelativeLayout forgetLayout; // 忘记密码按钮布局
	GestureContentView gestureContentView;
	private TextView leftLinkView; // 忘记密码按钮
	TextView rightLinkView; // 切换用户按钮

	private CircularImage avatarView; // 头像

	TextView tipView;
	ProgressDialog progressDialog;

	/**
	 * Holds the "password" extra, which is sent as the cert of the single authComb entry when a
	 * new gesture is saved.
	 */
	String password;
	/**
	 * respCode and respMsg are cleared to "" before each request is built.
	 */
	String respCode;
	String respMsg;
	/**
	 * Set to false just before a gesture login request is built.
	 */
	boolean loginPending;

	boolean loginMode = false;
	String loginSuccAction = "";

	int step = 1; // 1: 首次绘制；2: 确认绘制
	int pointCount = 0; // 已连接的点数

	// 第一次输入的密码
	String firstGesture;
	// 第二次输入的密码
	String secondGesture;

	private LinearLayout loginPanel;
	String userId;
	String gesturePwd; // 绘制手势时产生的密码

	@Override
	public void onClick(View v) {
		// Both links do the same thing: they switch gesture login off, open the login screen with
		// empty arguments and close this screen.
		switch (v.getId()) {
		case R.id.gesture_forgetpwd_link_lef:// 取消手势登录，即不使用手势登录和手势设置。
		case R.id.gesture_forgetpwd_link_right:
			SharedPrefs.putBoolean("GesturePwdIsOpen", false);
			LoginActivity.startLoginActivity(activity, "", "", false, 0);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 手势绘制完成后校验，登录模式下提交手势登录，否则两次绘制一致后提交手势密码设置
	 */
	static void verifyGesture(GestureEditActivity editActivity) {
		// The check passes only when gesturePwd, firstGesture and a positive pointCount are
		// present. In setup step 2 it also needs secondGesture, so the second drawing must be
		// complete before anything happens. For example, step 2 with an empty secondGesture does
		// nothing.
		if (!StringUtils.isEmpty(editActivity.gesturePwd)
				&& !StringUtils.isEmpty(editActivity.firstGesture)
				&& editActivity.pointCount > 0
				&& (editActivity.loginMode || editActivity.step != 2 || !StringUtils
						.isEmpty(editActivity.secondGesture))) {
			// A pattern with fewer than 4 points is rejected. Only the gesture for the current
			// step is cleared, so the step, gesturePwd and pointCount stay as they were. For
			// example, 3 points at step 1 blanks firstGesture and the user redraws the first
			// pattern.
			if (editActivity.pointCount < 4) {
				ToastUtils.showShort(editActivity.activity, "手势密码至少连接4个点");
				if (editActivity.step == 1) {
					editActivity.firstGesture = "";
				} else {
					editActivity.secondGesture = "";
				}
				editActivity.gestureContentView.clearDrawlineState(0L);
			} else {
				// Login mode skips the two-draw confirmation, and the latest gesturePwd is
				// submitted at once.
				if (editActivity.loginMode) {
					editActivity.gestureContentView.clearDrawlineState(0L);
					String gesture = editActivity.gesturePwd;
					Activity context = editActivity.activity;
					editActivity.activity.getString(R.string.progress_loading);
					editActivity.progressDialog = ProgressDialogUtils.create(context);
					// The dialog cannot be cancelled, so it stays up until it is dismissed.
					editActivity.progressDialog.setCancelable(false);
					editActivity.progressDialog.show();
					String phone = SharedPrefs.getString("USERPHONE");
					editActivity.loginPending = false;
					editActivity.respMsg = "";
					editActivity.respCode = "";
					NSMeapHttpClient client = HttpHelper.createClient(editActivity.activity);
					NSMeapHttpRequest request = HttpHelper.createRequest();
					request.getHead()
							.setInteface("com.scnx.action.login.ILoginService")
							.setMethod("login");
					LoginUser user = new LoginUser();
					user.service_id = "ebui_oim_usr_0002";
					user.acct = phone;
					// The password field has the form "<randomKeyUuid>|<gesturePwd>", and the
					// setup request below uses the same form.
					user.pwd = AppConfig.randomKeyUuid + "|" + gesture;
					user.pwdType = "03";
					user.userFlag = "1";
					user.acctType = LoginActivity.getAcctType(phone);
					user.imageCode = "";
					user.oldPwd = "";
					user.behavCode = BehaviorCode.TRAN_USER_0004.toString();
					StringWriter writer = new StringWriter();
					ObjectMapper mapper = new ObjectMapper();
					try {
						// If Jackson fails to serialise the user, the exception is only printed
						// and the request still carries whatever the writer holds.
						mapper.writeValue(writer, user);
					} catch (Exception e) {
						e.printStackTrace();
					}
					request.getBody().putParameter("data", writer.toString());
					request.getBody().getDataBean().getDataBeanKeyValues();
					GestureLoginResponseHandler callback = new GestureLoginResponseHandler(
							editActivity, request, editActivity.activity);
					// If post throws, the dialog is dismissed here; the shared fields are still
					// reset below.
					try {
						client.post(request, callback);
					} catch (Exception e) {
						e.printStackTrace();
						editActivity.progressDialog.dismiss();
					}
				} else {
					// The first valid drawing in setup only moves to the confirmation step. The
					// early return skips the reset below, so firstGesture survives for comparison.
					if (editActivity.step == 1) {
						editActivity.tipView.setText(editActivity.getResources()
								.getString(R.string.gesture_draw_again));
						editActivity.gestureContentView.clearDrawlineState(0L);
						editActivity.step++;
						return;
					}
					// A mismatch returns without resetting, so step stays 2 and the next drawing
					// is compared again with the kept firstGesture.
					if (!editActivity.firstGesture.equals(editActivity.secondGesture)) {
						editActivity.tipView.setText(editActivity.getResources()
								.getString(R.string.gesture_not_match));
						editActivity.tipView.setTextColor(editActivity.getResources()
								.getColor(R.color.gesture_error));
						// The error pattern stays on screen for 1300 ms before it is cleared,
						// unlike the immediate clears elsewhere.
						editActivity.gestureContentView.clearDrawlineState(1300L);
						return;
					}
					editActivity.gestureContentView.clearDrawlineState(0L);
					String gesture = editActivity.gesturePwd;
					Activity context = editActivity.activity;
					editActivity.activity.getString(R.string.progress_loading);
					editActivity.progressDialog = ProgressDialogUtils.create(context);
					editActivity.progressDialog.setCancelable(false);
					editActivity.progressDialog.show();
					editActivity.respCode = "";
					editActivity.respMsg = "";
					// If no "USERID" extra was given, the user id is taken from
					// LoginActivity.userInfo.
					if (StringUtils.isEmpty(editActivity.userId)) {
						editActivity.userId = LoginActivity.userInfo.getUserId();
					}
					NSMeapHttpClient client = HttpHelper.createClient(editActivity.activity);
					NSMeapHttpRequest request = HttpHelper.createRequest();
					request.getHead()
							.setInteface("com.scnx.action.common.ICommonService")
							.setMethod("normal");
					JSONObject data = new JSONObject();
					try {
						JSONArray authComb = new JSONArray();
						JSONObject auth = new JSONObject();
						// The request proves identity with the password passed in from the intent,
						// sent as a single authComb entry.
						auth.put("authType", "06");
						auth.put("cert", editActivity.password);
						authComb.put(auth);
						data.put("authComb", authComb);
						data.put("pwdType", "03");
						data.put("pwd", AppConfig.randomKeyUuid + "|" + gesture);
						data.put("service_id", "ebui_oim_pwd_0003");
						data.put("userId", editActivity.userId);
						data.put("behavCode", BehaviorCode.TRAN_SECR_0003);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					request.getBody().putParameter("data", data.toString());
					request.getBody().getDataBean().getDataBeanKeyValues();
					GestureSetResponseHandler callback = new GestureSetResponseHandler(
							editActivity, request, editActivity.activity);
					try {
						client.post(request, callback);
					} catch (Exception e) {
						e.printStackTrace();
						editActivity.progressDialog.dismiss();
					}
				}
				// This reset runs once the request has been handed to the client, whether or not a
				// reply has come back.
				editActivity.gesturePwd = "";
				editActivity.firstGesture = "";
				editActivity.secondGesture = "";
				editActivity.step = 1;
				editActivity.pointCount = 0;
			}
		}
	}
}
