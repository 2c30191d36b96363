/*
 * Asks an existing user for the login password in one secure keyboard field and submits it in two
 * requests. A submit click builds newPwd from AppConfig.randomKeyUuid, a "|" and the field's
 * SM2/SM4 ciphertext, resets the result fields, and posts service ebcc_acc_opt_0001 to
 * OldPwdCheckHandler. modifyPassword posts ebui_oim_pwd_0008 to OldPwdUpdateHandler, sending
 * getOutput28 as oldPwd and the stored newPwd, so a submit click must run before it.
 * showSucceedDialog sets pwdChanged, and onDestroy clears LoginActivity.userInfo unless that flag
 * is set.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存量用户修改密码
 */
public class OldUserEditPwd extends YTBaseActivity implements View.OnClickListener{

	private TitleBar titleBar;
	private TextView mobileText,submitButton;
	PassGuardEdit oldPwdEdit;
	private TextView protocolLink;
	String errorMsg;
	/** 手机号(带星) */
	private String mobile;
	/**
	 * newPwd is filled on each submit click and read later by modifyPassword; checkCode is cleared
	 * on each submit, lastError and updateCode at the start of modifyPassword.
	 */
	String newPwd,checkCode,lastError,updateCode;
	/**
	 * Stays false until showSucceedDialog runs; onDestroy reads it to decide whether
	 * LoginActivity.userInfo is kept.
	 */
	boolean pwdChanged=false;
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_u_manager_new;
	}
	@Override
	protected final void initViews() {
		View rlTitleBar = findViewById(R.id.rl_titlebar);
		titleBar = new TitleBar(this, rlTitleBar);
		titleBar.setTitle("存量用户");
		
		mobileText=(TextView)findViewById(R.id.userMobile);
		oldPwdEdit=(PassGuardEdit)findViewById(R.id.u_entered_loginPwd);
		submitButton=(TextView)findViewById(R.id.u_submit);
		protocolLink=(TextView)findViewById(R.id.protocol_link);
		
		// The license is set on the class, not the instance, ahead of the field options and
		// initPassGuardKeyBoard below.
		PassGuardEdit.setLicense("a3poKzFDV2lpd1BuQVbXW0iPC4jaYCVtTTpWdebFwhBQxfeqFC0gqYUrJ8koYRDxG0SYUWz9I0nNiwHAH8S3JaPKCtCzMZ1nH4VdGsOjfiOKPBKCFgdAfQLouN49GQueg4I9QQKNZpATF4m5aTeNU9xkYCEtldZvdwvBOxthuVGJBT9wUIIOSXWTX1FxtNIoT9m4OXgzIdeaZgnOcerKhDcfAsf3SfaoTA7LOWfriBOpVdHbWdU7iQUvTzAdxj7cmRV7RkxpjXKar2ScQUD5MkQdu82cr5SvW6GnoYAcfeheZQukSSZpgExyNG0lRmyrMnIrw+M6lqLGiNQ/nJNoCTVyiAW2Pm6clJF8Lw1=");
		// Cipher key is AppConfig.randomKey as it stands when the view is built; initData then
		// asks ServiceRequestManager for a random key for this same field.
		oldPwdEdit.setCipherKey(AppConfig.randomKey);
		oldPwdEdit.setPublicKey("30818902818100C24E5341015E21AE223407DC83E5E2BABC66656A3CFB941E9A3CDBD0EDE70AC15D7754ECB299B4086457EDB9B488210E2014A272E895F910AC2C4F3C015C0D20E38691983593A8E760F8902DC51DE1DB9D7A8DABEC6CE546F9990005B38C1823EA8F88CC20CE7940F67298FBD15D1D393636343641B68BE15B1A431EBBF77C6B0203010001");
		oldPwdEdit.setMaxLength(20); // 设置最大输入长度
		oldPwdEdit.setButtonPress(true);
		oldPwdEdit.setButtonPressAnim(false); // 设置按键点击动画
		oldPwdEdit.setLongClickable(false); // 禁止长按呼出系统软键盘
		oldPwdEdit.setInputType(0); // 不调用系统键盘
		oldPwdEdit.setEncrypt(true); // 加密算法开关：true为打开加密算法，false为关闭加密算法
		oldPwdEdit.needScrollView(true); // 密码键盘自动滑动ScrollView
		oldPwdEdit.setWatchOutside(true);
		// Keyboard init runs last, after every option above has been applied.
		oldPwdEdit.initPassGuardKeyBoard();
	}
	@Override
	protected final void initListeners()
	{
		submitButton.setOnClickListener(this);
		protocolLink.setOnClickListener(this);
	}
	@Override
	protected final void initData()
	{
		mobile=getIntent().getStringExtra("mobile");
		// Masks only an 11-character value: "12345678901" becomes "123" + "****" + "8901" =
		// "123****8901"; any other length is shown as it came in.
		if(!StringUtils.isEmpty(mobile)&&mobile.length()==11)
		{
			mobile = mobile.substring(0, 3) + "****"
					+ mobile.substring(7, 11);
		}
		mobileText.setText(mobile);
		ServiceRequestManager.getInstance(activity).fetchRandomKey(oldPwdEdit);
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.u_submit:
			// Nothing entered (getOutput3 is 0): toast and stop before any request is built.
			if(oldPwdEdit.getOutput3()==0){
				ToastUtils.showShort(activity, getString(R.string.user_setpwd_input_pwd));
				return;
			}
			// The value later sent as newPwd is "<randomKeyUuid>|<ciphertext>", taken from this
			// same field.
			newPwd=new StringBuilder(AppConfig.randomKeyUuid).append("|").append(oldPwdEdit.getSM2SM4Ciphertext()).toString();
			// The loader is made non-cancelable and shown before the post.
			loader.setCancelable(false);
			loader.show();
			// Reset per attempt so values from an earlier submit don't carry into this one;
			// pwdChanged back at false means onDestroy clears the login info unless this attempt
			// reaches showSucceedDialog.
			pwdChanged=false;
			errorMsg="";
			checkCode="";
			NSMeapHttpClient client = HttpHelper.createClient(activity);
		    NSMeapHttpRequest request = HttpHelper.createRequest();
		    request.getHead()
		    	.setInteface("com.scnx.action.common.ICommonService")
		    	.setMethod("normal");

			// A JSONException on any put is only printed, so the request still goes out with
			// whatever keys were added.
			JSONObject object = new JSONObject();
			try {
				object.put("currcyCode", "CNY");
		        object.put("elecbankFlag", "1");
		        object.put("service_id", "ebcc_acc_opt_0001");
		        object.put("behavCode", BehaviorCode.TRAN_LGIN_0001);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request.getBody().putParameter("data", object.toString());
			// The handler receives this activity, the request and the context.
			OldPwdCheckHandler handler = new OldPwdCheckHandler(this,request,activity);
			try {
				client.post(request, handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.protocol_link:
			intent=new Intent(activity, CordovaWebActivity.class);
			// Page address is TempStore.getValue() with the protocol page path appended.
			intent.putExtra("loadUrl",TempStore.getValue()+"page/mzone/myacc/electproto.html?eProtoBackUrl=login");
			activity.startActivity(intent);
			break;
		}

	}

	/**
	 * 提交修改密码请求
	 */
	void modifyPassword() {
		lastError="";
		updateCode="";
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead()
			.setInteface("com.scnx.action.common.ICommonService")
			.setMethod("normal");
		// setSN with the current AppConfig.randomKey runs before getOutput28 is read for oldPwd.
		oldPwdEdit.setSN(AppConfig.randomKey);

		JSONObject object = new JSONObject();
		try {
			object.put("oldPwd", oldPwdEdit.getOutput28());
			// newPwd is the value stored by the last submit click.
			object.put("newPwd", newPwd);
			object.put("service_id", "ebui_oim_pwd_0008");
			object.put("behavCode", BehaviorCode.TRAN_LGIN_0002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", object.toString());
		OldPwdUpdateHandler handler = new OldPwdUpdateHandler(this,request,activity);
		try {
			client.post(request, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改成功：提示并保留登录信息（界面随即关闭）
	 */
	void showSucceedDialog() {
		// The only place pwdChanged becomes true.
		pwdChanged = true;
		ToastUtils.showUpdatingToast(activity, "密码修改成功");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving without a success clears the shared LoginActivity.userInfo; after a success it
		// is kept.
		if (!pwdChanged) {
			LoginActivity.userInfo = null;
		}
	}
}
