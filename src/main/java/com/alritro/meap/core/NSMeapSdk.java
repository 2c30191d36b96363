/*
 * Runs this app's registration against a remote server and a push channel, keeping every piece of
 * state in static fields and in one shared store file named by MEAP_SHARED_File. launcher calls
 * init, stores the chosen type and, when isCheck finds no stored success flag, starts one flow: PN
 * and PUSH load and start a push SDK through a Handler, SMS and EMAIL prompt for a phone number or
 * address, and INNER goes straight to regApp. regApp posts either a full regApp request or a
 * regetSalt request; regMeapHandler stores the returned token, encrypted salt and encrypted
 * private key, and showKeyDialog then gets a salt key that decryptionSalt uses to decrypt both.
 * checkMeapReg signs the clear salt with the private key and posts verify, and regAppHandler
 * records success or failure. Push messages reach the Handler as what 2302 and go to
 * disposePNMessage, which either feeds a salt key into this flow or rebroadcasts the content.
 */
package com.alritro.meap.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.URL;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.net.NSMeapPushLoadSDKFactory;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest.Reg;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest.Type;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.config.NSMeapPropertiesConfig;
import com.alritro.meap.core.util.secert.DES3D;
import com.alritro.meap.core.util.secert.RSA;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 *<pre>
 * 需要在AndroidMainfest.xml添加如下配置：
 * <meta-data android:name="MEAP_SERVER_HOST" android:value="http://meap.example/"/>
 * <meta-data android:name="MEAP_SERVER_HOSTS" android:value="https://meap.example/"/>
 * <meta-data android:name="MEAP_GROUP_NAME" android:value="exampleGroup"/>
 * <meta-data android:name="MEAP_APPLICATION_NAME" android:value="exampleApp"/>
 *
 * 推送消息以广播 com.meap.action.PNRECEIVER 发出
 * </pre>
 * */
public class NSMeapSdk { 

	
	// ----------------------------------------------------------
	/**
	 * 推送handler与推送id
	 */
	private static Handler pnHandler;
	/**
	 * Last registration id reported by the push SDK; only the Handlers set it, on a 1301 message
	 * with code 0, and regApp and modifyPushId send it as pushToken, so it stays empty until the
	 * push SDK reports success.
	 */
	static String regID = "";
	/**
	 * 推送注册返回码
	 */
	static int pnCode;
	
	/**
	 * 接收推送消息广播KEY
	 */
	public static final String MEAP_PN_RECEIVER_MESSAGE_KEY = "com_meap_pn_message_key";
	/**
	 * sendMessage broadcasts with this action every push payload that is not a sys/reg command,
	 * putting the raw content string under MEAP_PN_RECEIVER_MESSAGE_KEY.
	 */
	public static final String MEAP_PN_RECEIVER_ACTION = "com.meap.action.PNRECEIVER";
	
	
	/**
	 * Registration type codes passed to launcher, which also stores them as decimal strings under
	 * meap_reg_type; isCheck installs the push Handler only when the stored value is TYPE_PN or
	 * TYPE_PUSH, and launcher has no branch for TYPE_NO.
	 */
	public static final int TYPE_NO = 0;
	//推送
	public static final int TYPE_PN = 1;
	//短信
	public static final int TYPE_SMS = 2;
	//邮件
	public static final int TYPE_EMAIL = 3;
	
	/**
	 * Inner-network registration: regApp sends a full regApp request for this type even when a
	 * token is stored, and regMeapHandler reads its salt key from local config instead of from the
	 * user or a push message.
	 */
	public static final int TYPE_INNER = 4;
	
	/**
	 * Behaves like TYPE_PN, except regPNType passes isRegMeap false, so the Handler never calls
	 * regApp and only reports token changes; modifyPushId also rewrites the stored type to this
	 * value.
	 */
	public static final int TYPE_PUSH = 5;

	/**
	 * appToken
	 */
	public static String appToken;
	
	/**
	 * Kept only in memory through setSession and getSession and never persisted, so it is empty
	 * again after a process restart.
	 */
	private static String appSession = "";

	/**
	 * getHttpUrl and getHttpsUrl fill these lazily from the MEAP_SERVER_HOST and MEAP_SERVER_HOSTS
	 * manifest meta-data; a non-empty value assigned here directly takes precedence over the
	 * manifest.
	 */
	public static String HTTP_URL ;
	public static String HTTPS_URL ;
	
	public static String sdkVersion = "0.1";

	private static final String META_HTTP = "MEAP_SERVER_HOST";
	private static final String META_HTTPS = "MEAP_SERVER_HOSTS";

	/**
	 * regAppHandler writes this value under MEAP_SHARED_MEAP_REG once verify succeeds. isCheck
	 * counts registration as complete only on an exact match, while regAppHandler tests the server
	 * reply by a case-insensitive substring match.
	 */
	private static final String MEAP_SUCCESS = "success";
	private static final String MEAP_SHARED_REGID_SMS = "meap_shared_regid_SMS";
	private static final String MEAP_SHARED_REGID_EMAIL = "meap_shared_regid_email";
	/**
	 * Holds OK once the server confirms a modifyPushId call; hasPushTokenAndSend reloads the push
	 * SDK whenever the stored value is anything else.
	 */
	private static final String MEAP_SHARED_PUSHTOKENSTATE = "meap_shared_pushtoken";
	public static final String MEAP_SHARED_PUSHTOKEN_CHANGED = "meap_shared_pushtoken_changed";
	public static final String MEAP_SHARED_PUSHTOKEN_NEW = "meap_shared_pushtoken_new";

	/**
	 * The clear keys hold the decrypted salt and private key that decryptionSalt writes and
	 * getSalt and getPrivateKey read. The secret keys hold the encrypted forms that regMeapHandler
	 * receives and that regApp reloads before a regetSalt call.
	 */
	private static final String MEAP_SHARED_CLEAR_SALT= "meap_shared_clear_salt";
	private static final String MEAP_SHARED_SECRET_PRIVATEKEY = "meap_shared_unprivatekey";
	private static final String MEAP_SHARED_CLEAR_PRIVATEKEY = "meap_shared_privatekey";
	private static final String MEAP_SHARED_SECRET_SALT = "meap_shared_scret_salt";
	
	/**
	 * isCheck reads this registration flag, regAppHandler writes it, and isExitRegiest removes it.
	 */
	private static final String MEAP_SHARED_MEAP_REG = "meap_shared_meap_reg";
	public static final String MEAP_SHARED_File = "meap_shared";
	/**
	 * Last stored push registration id; the Handlers compare a new regID against it to decide
	 * whether to tell the server the token changed.
	 */
	public static final String MEAP_SHARED_REGID = "meap_shared_regid";
	
	/**
	 * Persisted app token. When it is empty, regApp sends a full regApp request instead of
	 * regetSalt, and regSMSType and regEMAILType ask for a phone number or address only in that
	 * case.
	 */
	private static final String MEAP_SHARED_APPTOKEN = "meap_shared_apptoken";
	
	
	/**
	 * Encrypted salt and private key from the last server reply; both must be set before
	 * decryptionSalt runs, which regMeapHandler does, or the regetSalt branch of regApp by
	 * reloading them.
	 */
	private static String saltSecret;
	private static String privateKeySecret;
	
	/**
	 * Key for decrypting saltSecret: a sys/reg push message supplies it, or the user's typed code
	 * prefixed by smskey, or, for TYPE_INNER, local config.
	 */
	static String saltKey;
	private static String saltClear;
	/**
	 * Becomes true after decryptionSalt succeeds in this process; while it is set,
	 * disposePNMessage and the PN and INNER branches of showKeyDialog skip decryption, and
	 * isExitRegiest resets it when it removes the success flag.
	 */
	private static boolean saltIsClear;

	/**
	 * Phone number and address typed into the dialogs; regApp's request body reads them from
	 * memory, and regSMS and regEmail also persist them.
	 */
	private static String regSMS;
	private static String regEmail;
	
	/**
	 * init sets this and nearly every method uses it, including to build AlertDialogs, so the SMS
	 * and EMAIL flows need a Context that can show dialogs, as Android requires.
	 */
	static Context context;
	/**
	 * showKeyDialog puts this prefix in front of the user's typed code to form saltKey.
	 */
	static String smskey = "000000000000000000";
	
	
	public static int DEBUG = 0;

	// ----------------------------------------------------------

	static OnRegMeapListener mOnRegMeapListener;

	public static enum REG_TYPE {
		TYPE_PN, TYPE_SMS, TYPE_EMAIL, TYPE_INNER, TYPE_PUSH
	};

	/**
	 * 设置session
	 * @param session
	 */
	public static void setSession(String session) {
		appSession = session;
	}
	

	/**
	 *获取session
	 * @return
	 */
	public static String getSession() {
		return appSession;
	}
	
	/**
	 * 获取APPTOKEN
	 * @return
	 */
	public static StringEndpoint getAppToken() {
		NSMeapLogger.d("NSMEAP", "appToken-->"+(TextUtils.isEmpty(SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN)) ? "" : "******"));
		// A non-empty in-memory token is returned first; otherwise the persisted token is used,
		// and it may be empty before registration.
		if (null==appToken||appToken.equals("")) {
			String AppToken ;
			AppToken = SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN);
			return StringEndpoint.get(AppToken);
			
		} else {
			return StringEndpoint.get(appToken);
		}
	}
	
	/**
	 * 获取SALT
	 * @return
	 */
	
	public static String getSalt(){
		// Only decryptionSalt writes this value, so it stays unset until a decryption has
		// succeeded.
		return SharedUtil.getString(context, MEAP_SHARED_File,
				NSMeapSdk.MEAP_SHARED_CLEAR_SALT);
	}
	/**
	 * 获取privateKey
	 * @return
	 */
	public static String getPrivateKey(){
		return SharedUtil.getString(context, MEAP_SHARED_File,
				NSMeapSdk.MEAP_SHARED_CLEAR_PRIVATEKEY);
	}
	
	
	/**
	 * 获取device id
	 * @return
	 */
	public static StringEndpoint getDeviceId() {
		// Reads the id through AppUtil on each call, so init must have set context first.
		return StringEndpoint.get(AppUtil.getDeviceId(context));
	}

	/**
	 * 获取HTTP URL
	 * 
	 * @return
	 */
	public static String getHttpUrl() {
		// The first successful read is cached in HTTP_URL. The method returns null when nothing is
		// cached and init has not yet set context.
		if (HTTP_URL != null && !HTTP_URL.equals("")) {
			return HTTP_URL;
		}
		if (context != null) {
			HTTP_URL = (String) AppUtil.getAppMetaData(context, META_HTTP);
			return HTTP_URL;
		}
		return null;
	}
	
	/**
	 * 获取HTTPS URL
	 * 
	 * @return
	 */
	public static String getHttpsUrl() {
		// Same caching as getHttpUrl, using the HTTPS meta-data key.
		if (HTTPS_URL != null && !HTTPS_URL.equals("")) {
			return HTTPS_URL;
		}
		if (context != null) {
			HTTPS_URL = (String) AppUtil.getAppMetaData(context, META_HTTPS);
			return HTTPS_URL;
		}
		return null;
	}

	/**
	 * 获取应用名属性值（propertyName 未使用）
	 * 
	 * @param propertyName
	 * @return
	 */
	public static StringEndpoint getPropert(String propertyName) {
		// Reads the meta-data twice, once for the null test and once for the value; a missing key
		// gives an empty endpoint instead of null, exactly as getApplicationName does.
		return StringEndpoint
				.get(AppUtil.getAppMetaData(context,
						"MEAP_APPLICATION_NAME") == null ? ""
						: (String) AppUtil.getAppMetaData(context,
								"MEAP_APPLICATION_NAME"));
	}

	/**
	 * 获取组名
	 * 
	 * @return
	 */
	public static StringEndpoint getGroupPropert() {
		// A missing MEAP_GROUP_NAME meta-data key gives an empty endpoint.
		return StringEndpoint.get(AppUtil.getAppMetaData(context,
				"MEAP_GROUP_NAME") == null ? ""
				: (String) AppUtil.getAppMetaData(context, "MEAP_GROUP_NAME"));
	}

	/**
	 * 应用包名
	 * 
	 * @return
	 */
	public static String getApplicationPacket() {
		String packgeName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// Returns an empty string when the package lookup throws NameNotFoundException.
			packgeName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packgeName;
	}

	/**
	 * 应用程序名
	 * 
	 * @return
	 */
	public static StringEndpoint getApplicationName() {
		return StringEndpoint
				.get(AppUtil.getAppMetaData(context,
						"MEAP_APPLICATION_NAME") == null ? ""
						: (String) AppUtil.getAppMetaData(context,
								"MEAP_APPLICATION_NAME"));
	}
	
    /**
     * Context 
     * 
     * @param context
     */
    public static  void init(Context context){
    	// Must run before anything else touches context; launcher calls it on every launch.
    	NSMeapSdk.context =context;
    	NSMeapLogger.d("NSMEAP","初始化NSMEAP sdk");
    	// If an earlier PN or PUSH registration succeeded, isCheck reinstalls the push Handler, so
    	// it runs again on every init.
    	isCheck();
    	
		
    }
    
    /**
     * 是否已注册
     * @return
     */
    public static boolean isCheck(){
    	// Returns whether the stored flag equals success. As a side effect, when it does and the
    	// stored type is PN or PUSH, it builds a new Handler and registers it with the push
    	// loader, so each such call replaces pnHandler.
    	boolean temp=true;
    	if(SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_MEAP_REG).equals(MEAP_SUCCESS)){
    		NSMeapLogger.d("NSMEAP","NSMEAP sdk 已注册");
    		// Compares the type as a decimal string; for example, launcher or modifyPushId stores
    		// TYPE_PUSH as "5".
    		if((String.valueOf(TYPE_PN)).equals(SharedUtil.getString(context, NSMeapSdk.MEAP_SHARED_File, "meap_reg_type"))||(String.valueOf(TYPE_PUSH)).equals(SharedUtil.getString(context, NSMeapSdk.MEAP_SHARED_File, "meap_reg_type"))){
        	
			
				pnHandler = new Handler(){
		
						@Override
						public void handleMessage(Message msg) {
							NSMeapLogger.e("获取推送消息code:" + msg.what);
							switch (msg.what) {
								// 1301 is the push SDK's registration result: code 0 carries
								// registration_id, and the other listed codes are only logged
								// here.
								case 1301: {
									/** 注册完成的返回消息 */
									pnCode = msg.getData().getInt("code");
									NSMeapLogger.e("pnCode==========>" + pnCode);
									switch(pnCode) {
										case 0: {
											/** 注册成功 */
											regID = msg.getData()
													.getString("registration_id");
											// Listeners added with addPNInter hear about the new
											// token before it is persisted.
											sendPushToken(regID);
											NSMeapLogger.d("NSMEAP",
													"注册成功--pushToken == regID:" + regID);
											String saveId = SharedUtil.getString(context,
													MEAP_SHARED_File, MEAP_SHARED_REGID);
											NSMeapLogger.d("NSMEAP", "注册成功--saveId:" + saveId);
											// A previously stored id marks this as a refresh, so
											// the server is told through modifyPushId; unlike
											// regHNPS, this happens even when the id has not
											// changed.
											if (saveId != null && !saveId.equals("")) {
											modifyPushId();
											}
		
											/**保存id*/
											SharedUtil.putString(context, MEAP_SHARED_File, MEAP_SHARED_REGID, regID);

											
											break;
										}
										case 101:
										case 102:
										case 103:
										case 104:
										case 105:
										case 151:
										case 152:{
											/** 统一的验证错误 */
											NSMeapLogger.e("NSMEAP", "错误的PN注册code： " + pnCode);
											break;
										}
										default:
											break;
									}
									break;
								}
								// 2302 carries a pushed DataBean under the key message; a failure
								// while handling it is reported through mOnRegMeapListener, so
								// launcher is expected to have set that listener.
								case 2302: {
									/** 接收信息 */
									DataBean pnmsg =(DataBean) msg.getData().getSerializable("message");
									try {
										disposePNMessage(pnmsg);
									}  catch (Exception e) {
										e.printStackTrace();
										NSMeapLogger.e(e.getMessage());
										mOnRegMeapListener.onRegMeapSuccess(false,"解析推送报文有误");
									}
									
									break;
								}
								default:
									break;
							}
						};
		
					};
					NSMeapLogger.e("context========>" + context);
					NSMeapLogger.e("pnHandler======>" + pnHandler);
					// Registers the new Handler with the push loader; the SDK is neither loaded
					// nor started here, unlike in regHNPS and sendPushId.
					NSMeapPushLoadSDKFactory.getNSMeapPushLoadSDKIntance(context).regestPNHandler(pnHandler);
    		   }
        }else{
			temp = false;    		
    	}
    	return temp;
    }
    
      
	/**
	 * Parses the content endpoint as a URL. A payload with t=sys and opt=reg is a registration
	 * command carrying saltKey; every other payload, and any content that fails to parse, is
	 * rebroadcast unchanged by sendMessage.
	 */
	public static void disposePNMessage(DataBean pnmsg) {
		String content = (String) pnmsg.getEndpointValue("content");
		try {
			URL url=URL.valueOf(content);
			String type=url.getParameter("t") ;
			String opt=url.getParameter("opt") ;
			NSMeapLogger.d("NSMEAP","type:"+type);
			if ("sys".equals(type)&&"reg".equals(opt)) {
				saltKey =url.getParameter("saltKey") ;
				// Logs only whether the values exist, masked as asterisks.
				NSMeapLogger.d("NSMEAP","saltKey:"+(saltKey != null ? "******" : null));
				NSMeapLogger.d("NSMEAP","appToken:"+(appToken != null ? "******" : null));
				// Decrypts only while registration is unfinished, an app token is loaded in memory
				// and the salt is not yet clear; otherwise saltKey is kept for the TYPE_PN branch
				// of showKeyDialog.
				if (!isCheck()&&null!=appToken&&!saltIsClear) {
					decryptionSalt(mOnRegMeapListener, saltKey,TYPE_PN);
				}
			} else {
				NSMeapLogger.d("NSMEAP",url.toFullString());
				sendMessage(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			NSMeapLogger.e(e.getMessage());
			// Content that URL.valueOf rejects still reaches broadcast receivers.
			sendMessage(content);
		}
	}
	
	private static void sendMessage(String content) {
		NSMeapLogger.d("NSMEAP","发送消息通知广播");
		Intent intent = new Intent();
		intent.setAction(MEAP_PN_RECEIVER_ACTION);
		intent.putExtra(MEAP_PN_RECEIVER_MESSAGE_KEY,	content);
		context.sendBroadcast(intent);
	}
	/**
	 * Decrypts saltSecret with the given key, then decrypts privateKeySecret using appToken +
	 * clear salt + device id as the key, persists both clear values and passes them to
	 * checkMeapReg. For example, with token T, salt S and device id D, the private-key key is the
	 * string TSD.
	 */
	static void decryptionSalt(final OnRegMeapListener regCallbacks,String sultkeys,int type) {
		NSMeapLogger.d("decryptionSalt"+type);
		try {
			saltClear = DES3D.decrypt(saltSecret,sultkeys);
			//解密私钥的key = appToken + salt + deviceID
			String SClearAppToken = appToken + saltClear + AppUtil.getDeviceId(context);
			String privateKey = DES3D.decrypt(privateKeySecret, SClearAppToken);
			
			SharedUtil.putString(context, MEAP_SHARED_File,
					MEAP_SHARED_CLEAR_SALT, saltClear);
			SharedUtil.putString(context, MEAP_SHARED_File,
					MEAP_SHARED_CLEAR_PRIVATEKEY, privateKey);
			// Set before the verify request, so even if verify later fails, push messages and the
			// PN and INNER dialog branches do not decrypt again in this process.
			saltIsClear = true;
			
			checkMeapReg(regCallbacks, saltClear,privateKey);
			
		} catch (Exception e) {
			NSMeapLogger.e("NSMEAP", "解密盐、私钥出错");
			// On failure, progress ends first and a report follows by type: PN gets a message
			// only; SMS shows a retry dialog and then falls into the INNER message; EMAIL shows a
			// retry dialog and reports the same message.
			regCallbacks.onRegFinish();
			switch (type) {
			case TYPE_PN:
					mOnRegMeapListener.onRegMeapSuccess(false, "注册推送较验码未取到或服务器有误，请重试");
					break;
			case TYPE_SMS:
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("验证码错误，重新输入");
				builder.setTitle("提示");
				builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// The retry button reopens the code prompt, which builds a new saltKey
							// and calls decryptionSalt again.
							showKeyDialog(regCallbacks, TYPE_SMS);
						}
					});
				builder.show();
				// 不 break，继续给出下方的错误提示
			case TYPE_INNER:
					mOnRegMeapListener.onRegMeapSuccess(false, "验证码未取到或验证码有误，请重试");
					break;
					
			case TYPE_EMAIL:
				
					// The retry path for EMAIL matches SMS, with its own prompt title.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
					builder1.setMessage("验证码错误，重新输入？");
					builder1.setTitle("提示");
					builder1.setNegativeButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								showKeyDialog(regCallbacks, TYPE_EMAIL);
							}
						});
					builder1.show();
					mOnRegMeapListener.onRegMeapSuccess(false, "验证码未取到或验证码有误，请重试");
			// TYPE_PUSH and any other type get only the onRegFinish call made above.
			default:
				break;
			}

			e.printStackTrace();
		}
	}
	
	/**
	 * 按注册类型输入验证码或直接解密盐
	 * @param type
	 */
	static void showKeyDialog(final OnRegMeapListener regCallbacks,int type){
		NSMeapLogger.d("NSMEAP", "(saltKey != null && !saltIsClear)=" + (saltKey != null && !saltIsClear));
		// SMS and EMAIL wait for the user's code and build saltKey from smskey plus the typed
		// text. PN and INNER use a saltKey already obtained and do nothing when none is set or the
		// salt is already clear; for PN, the key may then arrive later in a sys/reg push message.
		switch (type) {
		case TYPE_SMS:
			final EditText ednokey = new EditText(context);
			
			new AlertDialog.Builder(context).setTitle("请短信中的验证码输入")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(ednokey)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The typed text is appended as it is, so an empty entry still
									// starts a decryption attempt.
									saltKey = smskey
											+ ednokey.getText().toString();
									decryptionSalt(regCallbacks, saltKey,
											TYPE_SMS);

								}
							}).setNegativeButton("取消", null).show();

			break;
		case TYPE_PN:
			// With no key yet, this branch does nothing, and disposePNMessage finishes the step
			// when the sys/reg push arrives.
			NSMeapLogger.d("NSMEAP", "saltKey != null && !saltIsClear==" + (saltKey != null));
			if (saltKey != null && !saltIsClear) {
				decryptionSalt(regCallbacks, saltKey,TYPE_PN);
			}
			break;
		case TYPE_EMAIL:
			final EditText ednokey1 = new EditText(context);
			new AlertDialog.Builder(context).setTitle("请输入邮件中的验证")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(ednokey1)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									saltKey = smskey
											+ ednokey1.getText().toString();
									decryptionSalt(regCallbacks, saltKey,
											TYPE_EMAIL);

								}
							}).setNegativeButton("取消", null).show();

			break;
			
		case TYPE_INNER:
			if (saltKey != null && !saltIsClear) {
				decryptionSalt(regCallbacks, saltKey,TYPE_INNER);
			}
			break;
			
		default:
			break;
		}
		
	}
      
	/**
	 * 推送开通
	 */
	private static void regPNType(final OnRegMeapListener regCallbacks,final boolean isRegMeap){
		// onRegPre is signalled before the push SDK starts; the matching onRegFinish comes later
		// from the Handler in regHNPS or from regMeapHandler.
		regCallbacks.onRegPre();
		NSMeapLogger.d("NSMEAP", "启动推送服务");
		//注册hn pnsdk
			regHNPS(regCallbacks,isRegMeap);
	}
	
	/**
	 * 短信注册
	 * @param regCallbacks
	 */
	private static void regSMSType(final OnRegMeapListener regCallbacks){
		NSMeapLogger.d("NSMEAP", "meap-->短信注册");
		// Asks for a phone number only when no app token is stored; with a stored token,
		// registration resumes directly through the regetSalt branch of regApp.
		if (SharedUtil.getString(context, MEAP_SHARED_File,
				NSMeapSdk.MEAP_SHARED_APPTOKEN).equals("")) {
			final EditText ednotel = new EditText(context);
			
			new AlertDialog.Builder(context).setTitle("请输入手机号")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(ednotel)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// regSMS starts the request asynchronously, and onRegPre is
									// signalled right after it returns.
									regSMS(regCallbacks,ednotel.getText().toString());
									regCallbacks.onRegPre();

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									regCallbacks.onRegFinish();

								}
							}).show();
		} else {
			regCallbacks.onRegPre();
			if(!isCheck())
				regApp(regCallbacks,TYPE_SMS);
			else
				regCallbacks.onRegFinish();
		}

	}
	/**
	 * 邮件注册
	 */
	private static void regEMAILType(final OnRegMeapListener regCallbacks){
		// Same shape as regSMSType, but asks for an email address and goes through regEmail.
		if (SharedUtil.getString(context, MEAP_SHARED_File,
				NSMeapSdk.MEAP_SHARED_APPTOKEN).equals("")) {
			final EditText ednotel = new EditText(context);
			
			new AlertDialog.Builder(context).setTitle("请输入邮件")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(ednotel)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									regEmail(regCallbacks,ednotel.getText().toString());
									regCallbacks.onRegPre();

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									regCallbacks.onRegFinish();

								}
							}).show();
		} else {
			regCallbacks.onRegPre();
			if(!isCheck()){
				regApp(regCallbacks,TYPE_EMAIL);
				
			}else{
				regCallbacks.onRegFinish();
			}
		}

	}	
	/**
	 * 
	 * 内网注册
	 * 
	 * @param regCallbacks
	 */
	private static void regInner(final OnRegMeapListener regCallbacks){
		NSMeapLogger.i("");
		regCallbacks.onRegPre();
			
			regInners(regCallbacks);

	}
	
	private static void regInners(final OnRegMeapListener regCallbacks){
		NSMeapLogger.d("NSMEAP", "内网注册");
		// This isCheck call serves only the log line; when registration already succeeded under a
		// push type, it can also reinstall the push Handler.
		NSMeapLogger.d("内网注册==== isCheck== 》"+isCheck());
		if(!isCheck()){
			NSMeapLogger.d("内网注册==== isCheck== regApp》");
				regApp(regCallbacks,TYPE_INNER);
					
		}else{
			NSMeapLogger.d("内网注册==== isCheck== regDialog.dismiss》");
			regCallbacks.onRegFinish();
		}

	
	}
	
	/**
	 * 根据类型进行不同的注册
	 * 
	 * @param type
	 */
	public static synchronized void launcher(final Context context,final int type,final OnRegMeapListener regCallbacks) {
		// Synchronized on the class, so launches run one at a time, but the flows they start keep
		// running asynchronously after this returns.
		init(context);
		mOnRegMeapListener = regCallbacks;
		NSMeapLogger.i("NSMEAP", "NSMEAP sdk 注册--》回调方法mOnRegMeapListener ：" + mOnRegMeapListener);
		// The type is stored before isCheck runs, so the Handler check in isCheck sees the type
		// chosen on this call.
		SharedUtil.putString(context, MEAP_SHARED_File, "meap_reg_type", String.valueOf(type));
		// An app that is already registered gets an immediate success report with no network
		// request; the flow switch runs only otherwise.
		boolean temp = isCheck();
    	if(!temp){
		switch (type) {
		case NSMeapSdk.TYPE_EMAIL:
			regEMAILType(regCallbacks);
			break;
		case NSMeapSdk.TYPE_INNER:
			regInner(regCallbacks);
			break;
		case NSMeapSdk.TYPE_PN:
			regPNType(regCallbacks, true);
			break;
		case NSMeapSdk.TYPE_SMS:
			regSMSType(regCallbacks);
			break;
		case NSMeapSdk.TYPE_PUSH:
			regPNType(regCallbacks, false);
			break;
		default:
			break;
		}
    	}
		if(temp){
			
			mOnRegMeapListener.onRegMeapSuccess(true, "已经注册");
		}
		
		
	}
	
	/**
	 * 结束注册回调
	 */
	public static synchronized void clear() {
		// Only signals onRegFinish to the current listener; no stored state is reset.
		if (mOnRegMeapListener != null) {
			mOnRegMeapListener.onRegFinish();
		}
	}
	static void regSMS(OnRegMeapListener regCallback, String mobile) {
		// Persists the number under MEAP_SHARED_REGID_SMS before any request is sent.
		regSMS = mobile;
		SharedUtil.putString(context, NSMeapSdk.MEAP_SHARED_File,
				NSMeapSdk.MEAP_SHARED_REGID_SMS, regSMS);
		NSMeapLogger.d("NSMEAP", "短信注册");
		
		if(!isCheck())
			NSMeapSdk.regApp(regCallback, NSMeapSdk.TYPE_SMS);
		else
			regCallback.onRegFinish();
		
	
		
	}
	static void regEmail(OnRegMeapListener regCallback, String email) {
		regEmail = email;
		// Persists the address under MEAP_SHARED_REGID_EMAIL before any request is sent.
		SharedUtil.putString(context, NSMeapSdk.MEAP_SHARED_File,
				NSMeapSdk.MEAP_SHARED_REGID_EMAIL, regEmail);
		NSMeapLogger.d("NSMEAP", "邮件注册");
		if(!isCheck())
			NSMeapSdk.regApp(regCallback, NSMeapSdk.TYPE_EMAIL);
		else
			regCallback.onRegFinish();
	}
	/**
	 * 
	 * 加载推送SDK并发送pushToken
	 */
	public static void sendPushId() {
		// Installs a Handler with the same 1301 and 2302 handling as isCheck and loads the push
		// SDK with it; this method has no startPushSDK call.
		NSMeapLogger.i("内网注册发送pushToken.");
		pnHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				NSMeapLogger.d("获取推送消息code:" + msg.what);
				switch (msg.what) {
					case 1301: {
						/** 注册完成的返回消息 */
						pnCode = msg.getData().getInt("code");
						NSMeapLogger.d("pnCode==========>" + pnCode);
						switch(pnCode) {
							case 0: {
								/** 注册成功 */
								regID = msg.getData()
										.getString("registration_id");
								sendPushToken(regID);
								NSMeapLogger.d("NSMEAP", "注册成功--pushToken == regID:" + regID);
								String saveId = SharedUtil.getString(context,
										MEAP_SHARED_File, MEAP_SHARED_REGID);
								NSMeapLogger.d("NSMEAP", "注册成功--saveId:" + saveId);
								if (saveId != null && !saveId.equals("")) {
								modifyPushId();
								}
									
	
								/**保存id*/
								SharedUtil.putString(context, MEAP_SHARED_File, MEAP_SHARED_REGID, regID);
								
								break;
							}
							case 101:
							case 102:
							case 103:
							case 104:
							case 105:
							case 151:
							case 152:{
								/** 统一的验证错误 */
								NSMeapLogger.d("NSMEAP", "错误的PN注册code： " + pnCode);
								break;
							}
							default:
								break;
						}
						break;
					}
					case 2302: {
						/** 接收信息 */
						DataBean pnmsg =(DataBean) msg.getData().getSerializable("message");
						try {
							disposePNMessage(pnmsg);
						}  catch (Exception e) {
							e.printStackTrace();
							NSMeapLogger.e(e.getMessage());
							mOnRegMeapListener.onRegMeapSuccess(false,"解析推送报文有误");
						}
						
						break;
					}
					default:
						break;
				}
			};

		};
		
		NSMeapPushLoadSDKFactory.getNSMeapPushLoadSDKIntance(context).loadPushSDK(context, pnHandler);
	}
	
	/**
	 * Builds the Handler that drives PN and PUSH registration, then loads and starts the push SDK.
	 * As Android Handler rules imply, all later progress arrives through this Handler on the
	 * looper of the thread that created it.
	 */
	private static void regHNPS(final OnRegMeapListener regCallbacks, final boolean isRegMeap) {
		pnHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				NSMeapLogger.d("获取推送消息code:" + msg.what);
				switch (msg.what) {
				case 1301: {
					/** 注册完成的返回消息 */
					pnCode = msg.getData().getInt("code");
					NSMeapLogger.d("pnCode==========>" + pnCode);
					switch(pnCode) {
						case 0: {
							/** 注册成功 */
							
							regID = msg.getData()
									.getString("registration_id");
							sendPushToken(regID);
							NSMeapLogger.d("NSMEAP",
									"注册成功--pushToken == regID:" + regID);
							String saveId = SharedUtil.getString(context,
									MEAP_SHARED_File, MEAP_SHARED_REGID);
							NSMeapLogger.d("NSMEAP", "注册成功--saveId:" + saveId);
							// Tells the server about the token when one was stored before and
							// either this is a PUSH flow or the id changed. Example: stored A and
							// new B under PN sends the request; stored A and new A under PN skips
							// it; stored A and new A under PUSH sends it.
							if (!saveId.equals("") && (!isRegMeap || !saveId.equals(regID))) {
									//更新pushtoken
										NSMeapHttpRequest request = NSMeapHttpRequest.get();
										request.getHead()
										.setMethod(StringEndpoint.get("modifyPushId"))
										.setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
										request.getHead().setReg(Reg.mobile);
										request.getBody()
										.putParameter("pushToken",
												StringEndpoint.get(regID));
										
										try {
											NSMeapHttpClient hc = new NSMeapHttpClient(context);
											hc.post(request, new NSMeapDataBeanHttpResponseHandler(request,context) {
												@Override
												public void onFailure(Exception error) {
													super.onFailure(error);
													
													NSMeapLogger.d("onFailure---" + error);
													Message msg = new Message();
													msg.what = 505;
													msg.obj = error;
													// The reply goes through regMeapHandler as TYPE_PN,
													// which ends progress and reports errors through the
													// listener.
													regMeapHandler(regCallbacks,
															TYPE_PN, msg);
												}
												@Override
												public void onSuccess(int code, Header[] headers, Object responseBody) {
													super.onSuccess(code, headers, responseBody);
													NSMeapLogger.d("onSuccess---" + responseBody);
													Message msg = new Message();
													msg.what = code;
													msg.obj = responseBody;
													regMeapHandler(regCallbacks,
															TYPE_PN, msg);
												}
												
											});
										} catch (Exception e) {
											NSMeapLogger.d("NSMEAP", e.getMessage());
											mOnRegMeapListener.onRegMeapSuccess(false,"更新meap服务器异常");
										}
	
							}
							// Persisted after the comparison above, so the next token refresh
							// compares against this id.
							SharedUtil.putString(context, MEAP_SHARED_File, MEAP_SHARED_REGID, regID);
							NSMeapLogger.d("isRegMeap---"+isRegMeap);
							NSMeapLogger.d("isCheck()---"+isCheck());
							// Only a PN flow that is not yet registered goes on to regApp; a PUSH
							// flow, or one already registered, ends here.
							if (!isCheck()&&isRegMeap)
								regApp(regCallbacks, TYPE_PN);
							else
								regCallbacks.onRegFinish();
							
							break;
						}
						case 101:
						case 102:
						case 103:
						case 104:
						case 105:
						case 151:
						case 152:{
							/** 统一的验证错误 */
							
							NSMeapLogger.d("NSMEAP", "错误的PN注册code： " + pnCode);
							// Push SDK error codes end progress without sending any message to the
							// listener.
							regCallbacks.onRegFinish();
							break;
						}
						default:
							break;
					}
					break;
				}
				case 2302: {
					/** 接收信息 */
					DataBean pnmsg =(DataBean) msg.getData().getSerializable("message");
					NSMeapLogger.d("NSMEAP","pn message content："+(String)pnmsg.getEndpointValue("content"));
					try {
						disposePNMessage(pnmsg);
					}  catch (Exception e) {
						e.printStackTrace();
						NSMeapLogger.e(e.getMessage());
						mOnRegMeapListener.onRegMeapSuccess(false,"解析推送报文有误");
					}
					
					break;
				}
				default:
					break;
				}
			};
			
		};
		// Loads the SDK with this Handler first, then starts it.
		NSMeapPushLoadSDKFactory.getNSMeapPushLoadSDKIntance(context).loadPushSDK(context, pnHandler);
		NSMeapPushLoadSDKFactory.getNSMeapPushLoadSDKIntance(context).startPushSDK(context);
	}
	
	/**
	 * Marks the stored type as PUSH, so later isCheck calls reinstall the push Handler, and posts
	 * modifyPushId with the current regID. Only a reply head code of 0 records OK under the
	 * push-token state key; network errors are only logged, so hasPushTokenAndSend will try again
	 * on a later call.
	 */
	public static void modifyPushId() {
		SharedUtil.putString(context, MEAP_SHARED_File, "meap_reg_type", String.valueOf(TYPE_PUSH));
		
		NSMeapHttpRequest request = NSMeapHttpRequest.get();
		request.getHead()
				.setMethod(StringEndpoint.get("modifyPushId"))
				.setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
		request.getHead().setReg(Reg.mobile);
		request.getBody()
				.putParameter("pushToken",
						StringEndpoint.get(regID));
		
		try {
			NSMeapHttpClient hc = new NSMeapHttpClient(context);
			hc.post(request, new NSMeapDataBeanHttpResponseHandler(request,context) {
				@Override
				public void onFailure(Exception error) {
					super.onFailure(error);
					
					NSMeapLogger.e("onFailure---" + error);
				}
				@Override
				public void onSuccess(int code, Header[] headers, Object responseBody) {
					super.onSuccess(code, headers, responseBody);
					NSMeapLogger.d("onSuccess---" + responseBody);
					if (responseBody != null && responseBody instanceof NSMeapHttpResponse) {
						NSMeapHttpResponse response = (NSMeapHttpResponse)responseBody;
						if (response.getHead() != null && response.getHead().getCode().getValue().intValue() == 0) {
							// 服务器已更新pushToken
							SharedUtil.putString(context, NSMeapSdk.MEAP_SHARED_File,NSMeapSdk.MEAP_SHARED_PUSHTOKENSTATE, "OK");
						}
					}
				}
				
			});
		} catch (Exception e) {
			NSMeapLogger.e("NSMEAP",e.getMessage());
			mOnRegMeapListener.onRegMeapSuccess(false,"更新meap服务器异常");
		}
	
	
	}

	static void regApp(final OnRegMeapListener regCallbacks,final int type) {
		// With no stored token, or for INNER, sends a full regApp registration carrying device id,
		// app version and package name; otherwise reloads the stored token and encrypted values
		// and asks the server to resend a salt with regetSalt. Replies from both branches go to
		// regMeapHandler with the same type.
		if (type==TYPE_INNER||SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN).equals("")) {
			NSMeapLogger.d("NSMEAP", "暂未注册，deviceId :: "+AppUtil.getDeviceId(context));
			final NSMeapHttpRequest request = NSMeapHttpRequest.get();
			//获取当前包名
			PackageManager manager ;
			PackageInfo info ;
			String packName = context.getPackageName();
			NSMeapLogger.d("获取当前应用包名："+packName);
			String versionString;
			try {
				manager = context.getPackageManager();
				info = manager.getPackageInfo(packName, 0);
				// A null versionName becomes the string "null" through String.valueOf, while a
				// failed lookup passes a null version instead.
				versionString = String.valueOf(info.versionName);
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				versionString = null;
			}
			
			switch (type) {
			case TYPE_SMS:
				request.setHead("regApp");
				request.getHead().setDeviceId(StringEndpoint.get(AppUtil.getDeviceId(context))).setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
				request.getHead().setReg(Reg.sms);
				request.getBody().putParameter("pushToken",StringEndpoint.get(regID))
								 .putParameter("mobilePhone",StringEndpoint.get(regSMS))
								 .putParameter("appVersion", StringEndpoint.get(versionString))
								 .putParameter("appKey", StringEndpoint.get(packName))
								 .putParameter("deviceId", getDeviceId());
				
				break;
			case TYPE_EMAIL:
				request.setHead("regApp");
				request.getHead().setDeviceId(StringEndpoint.get(AppUtil.getDeviceId(context))).setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
				request.getHead().setReg(Reg.email);
				request.getBody().putParameter("pushToken", StringEndpoint.get(regID)).
								 putParameter("regType", StringEndpoint.get("email")).
								 putParameter("email", StringEndpoint.get(regEmail));
				request.getBody().putParameter("appVersion", StringEndpoint.get(versionString));
				request.getBody().putParameter("appKey", StringEndpoint.get(packName));
				request.getBody().putParameter("deviceId", NSMeapSdk.getDeviceId());
				break;
			case NSMeapSdk.TYPE_INNER:
				//内网注册
				request.setHead("regApp");
				request.getHead().setDeviceId(StringEndpoint.get(AppUtil.getDeviceId(context))).setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
				//加入设备类型 reg 表示内网注册
				request.getHead().setReg(Reg.inner);
				// INNER is the only type that sets the request type to URL.
				request.setType(Type.URL);
				request.getBody().putParameter("pushToken", StringEndpoint.get(regID));
				request.getBody().putParameter("appVersion", StringEndpoint.get(versionString));
				request.getBody().putParameter("appKey", StringEndpoint.get(packName));
				request.getBody().putParameter("deviceId", NSMeapSdk.getDeviceId());
				break;
			case NSMeapSdk.TYPE_PN:
				request.setHead("regApp");
				request.getHead().setDeviceId(StringEndpoint.get(AppUtil.getDeviceId(context))).setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
				request.getHead().setReg(Reg.mobile);
				request.getBody().putParameter("pushToken", StringEndpoint.get(regID))
						.putParameter("appVersion", StringEndpoint.get(versionString))
						.putParameter("appKey", StringEndpoint.get(packName))
						.putParameter("deviceId", NSMeapSdk.getDeviceId());
				break;
			// TYPE_PUSH and unknown types land here, so the switch sets no head and the request
			// carries only the device parameter added below.
			default:
				break;
			}

			
			// Added for every type once the switch is done.
			request.getBody().putParameter("device", StringEndpoint.get("Android"));
			try {
				
				NSMeapHttpClient hc = new NSMeapHttpClient(context);
				hc.post(request,new NSMeapDataBeanHttpResponseHandler(request,context){
					@Override
					public void onFailure(Exception error) {
						super.onFailure(error);
						NSMeapLogger.d("NSMeapDataBeanHttpResponseHandler: 注册失败了");
						Message msg = new Message();
						// 505 is this class's own marker for a network failure; regMeapHandler
						// reports it as a generic network error.
						msg.what = 505;
						msg.obj = error;
						regMeapHandler(regCallbacks, type, msg);
					}
					@Override
					public void onSuccess(int code, Header[] headers, Object responseBody) {
						super.onSuccess(code, headers, responseBody);
						NSMeapLogger.d("NSMeapDataBeanHttpResponseHandler: 解析数据成功返回信息");
						Message msg = new Message();
						msg.what = code;
						msg.obj = responseBody;
						regMeapHandler(regCallbacks, type, msg);
					}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
				NSMeapLogger.e("发送内网注册请求，捕捉到异常。。。。。"  );
				NSMeapLogger.e("NSMEAP", e.getMessage());
				mOnRegMeapListener.onRegMeapSuccess(false, "meap注册app失败");
			}
		} else {
			NSMeapLogger.d("NSMEAP", "-------------- into the regApp2 ");
			// Reloading the token and encrypted values lets decryptionSalt work after a process
			// restart, once a new saltKey arrives.
			appToken = SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN);
			saltSecret = SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_SALT);
			privateKeySecret = SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_PRIVATEKEY);
			
			NSMeapHttpRequest request = NSMeapHttpRequest.get();
			switch (type) {
			case NSMeapSdk.TYPE_PN:
				request.setHead("regetSalt");
				request.getHead().setReg(Reg.mobile);
				break;
			case NSMeapSdk.TYPE_EMAIL:
				request.setHead("regetSalt");
				request.getHead().setReg(Reg.email);
				break;
			case NSMeapSdk.TYPE_INNER:
				//加入设备类型 reg 表示内网注册
				request.setHead("regetSalt");
				request.getHead().setReg(Reg.inner);
				break;
			case NSMeapSdk.TYPE_SMS:
				request.setHead("regetSalt");
				request.getHead().setReg(Reg.sms);
				break;
			default:
				break;
			}
			
			// The interface is set after the switch, so it applies even when no case matched.
			request.getHead().setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
			try {
				NSMeapHttpClient hc = new NSMeapHttpClient(context);
				hc.post(request, new NSMeapDataBeanHttpResponseHandler(request,context) {

					@Override
					public void onFailure(Exception error) {
						super.onFailure(error);
						Message msg = new Message();
						msg.what = 505;
						msg.obj = error;
						regMeapHandler(regCallbacks, type, msg);
					}
					@Override
					public void onSuccess(int code, Header[] headers, Object responseBody) {
						super.onSuccess(code, headers, responseBody);
						
						Message msg = new Message();
						msg.what = code;
						msg.obj = responseBody;
						regMeapHandler(regCallbacks, type, msg);
					}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
				NSMeapLogger.e("NSMEAP",e.getMessage());
				mOnRegMeapListener.onRegMeapSuccess(false,"请求meap重新发送key异常");
			}
		}
	}

	
	/**
	 * Handles the verify reply: a body value containing success in any case stores the success
	 * flag, and any other value clears it; with no body, a head code other than 1 reports the
	 * server's error message. onRegFinish is called at the end on every path that returns
	 * normally.
	 */
	static void regAppHandler(OnRegMeapListener regCallbacks, Message msg) {
		if (msg.obj != null) {
			if (msg.obj instanceof NSMeapHttpResponse) {
				NSMeapHttpResponse response = (NSMeapHttpResponse)msg.obj;
				DataBean body = response.getBody().getResponseBean();
				if(body!= null){
					String vmp = "";
					if (body.getEndpoint("value") != null) {
						vmp = (String) body.getEndpoint("value")
								.getValue();
					}
					
					// For example, "Success" and "reg SUCCESS" both match once lower-cased.
					if (vmp.toLowerCase().contains(
							MEAP_SUCCESS)) {
						SharedUtil.putString(context,
								MEAP_SHARED_File, MEAP_SHARED_MEAP_REG,
								MEAP_SUCCESS);
						mOnRegMeapListener.onRegMeapSuccess(true,
								"注册成功");

					} else {
						mOnRegMeapListener.onRegMeapSuccess(
								false, "注册失败");
						SharedUtil.putString(context,
								MEAP_SHARED_File, MEAP_SHARED_MEAP_REG,
								"");

					}
				}else
				{
				
					try {
						// A head code of 1 with no body sends nothing to the listener; only
						// onRegFinish follows.
						if (response.getHead().getCode().getValue().intValue()!=1) {
							String value = (String) response.getBody().getErrorBean()
									.getEndpoint("message").getValue();
							mOnRegMeapListener.onRegMeapSuccess(
									false, value);

						}
					} catch (Exception e) {
						NSMeapLogger.e(e.getMessage());
						e.printStackTrace();
						mOnRegMeapListener.onRegMeapSuccess(
								false, "激活失败，请重试");
						
					}

				}
			} else {
				mOnRegMeapListener.onRegMeapSuccess(false,
						"激活失败，请重试" + msg.obj.toString());
			}

		}
		regCallbacks.onRegFinish();
	}
	
	/**
	 * Encrypts the UTF-8 salt bytes with the private key, Base64-encodes the result as signature,
	 * and posts verify together with the app token, with setIsSign(false) on the request.
	 */
	private static void checkMeapReg(final OnRegMeapListener regCallbacks,String salt,String privateKey) {
		try {
			
			byte[] meapKey = salt.getBytes("utf-8");
			byte[] signature = RSA.encryptByPrivateKey(meapKey,
					privateKey);
			
			NSMeapHttpRequest request = NSMeapHttpRequest.get();
			request.setIsSign(false);
			request.getHead()
						.setMethod(StringEndpoint.get("verify"))
						.setInteface(StringEndpoint.get("c.n.m.reg.IReg"));
			request.getBody().putParameter("signature",
					StringEndpoint.get(ConvertUtil
							.convertEncodeBase64(signature))).
					putParameter("appToken",NSMeapSdk.getAppToken());
			try {
				NSMeapHttpClient hc = new NSMeapHttpClient(context);
				hc.post(request, new NSMeapDataBeanHttpResponseHandler(request,context) {

					@Override
					public void onFailure(Exception error) {
						super.onFailure(error);
						Message msg = new Message();
						msg.what = 505;
						
						msg.obj = error;

						// Both outcomes go to regAppHandler, which decides success from the reply
						// body.
						regAppHandler(regCallbacks, msg);
					}
					@Override
					protected void onSuccess(int code, Header[] headers, Object responseBody) {
						super.onSuccess(code, headers, responseBody);
						Message msg = new Message();
						msg.what = code;
						
						msg.obj = responseBody;
						regAppHandler(regCallbacks, msg);
					}
					
				});
			} catch (Exception e) {
				NSMeapLogger.e("NSMEAP",e.getMessage());
				mOnRegMeapListener.onRegMeapSuccess(false,"meap注册app失败");
			}
		} catch (UnsupportedEncodingException e) {
			NSMeapLogger.e(e.getMessage());
			e.printStackTrace();
			mOnRegMeapListener.onRegMeapSuccess(false,"编码错误");
			
		}catch (Exception e) {
			
			NSMeapLogger.e(e.getMessage());
			e.printStackTrace();
			mOnRegMeapListener.onRegMeapSuccess(false,"验证服务器注册成功时发生异常："+e.getMessage());
		}

	}	
	/**
	 * 处理注册返回消息
	 * @param regCallbacks
	 */
	static void regMeapHandler(OnRegMeapListener regCallbacks,
			final int type, Message msg) {
		// onRegFinish is signalled before the reply is examined, so listeners see progress end
		// even when a successful reply goes on into showKeyDialog.
		regCallbacks.onRegFinish();
		// Network failures stop here with a generic message; nothing is stored.
		if (msg.what == 505) {
			NSMeapLogger.d("注册返回消息1:" + msg.obj);
			mOnRegMeapListener.onRegMeapSuccess(false, "网络异常"
				);
		} else if (msg.obj != null) {
			if (msg.what == 505) {
				mOnRegMeapListener.onRegMeapSuccess(false, msg.obj.toString()
						);
			}
			if (msg.obj instanceof NSMeapHttpResponse) {
				NSMeapLogger.d("注册返回消息2:" + msg.obj.toString());
				NSMeapHttpResponse file = (NSMeapHttpResponse) msg.obj;
				DataBean body = file.getBody().getResponseBean();
				if(body!= null){
					try {
						// The assignment inside the test updates appToken even when the value is
						// empty, and only a non-empty token is persisted; if the appToken endpoint
						// is missing, the exception is logged and appToken is left unchanged.
						if (!TextUtils.isEmpty(appToken = (String) body.getEndpoint("appToken").getValue()))
						{
							SharedUtil.putString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN,
									appToken);
							
						}
					} catch (Exception e) {
						NSMeapLogger.e(e.getMessage());
						e.printStackTrace();
					}
					
					
					try {
						// Salt and private key are read in separate try blocks, so a missing field
						// does not stop the other one from being stored.
						saltSecret=(String)body.getEndpoint("salt").getValue();
						SharedUtil.putString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_SALT,
								saltSecret);
					} catch (Exception e) {
						NSMeapLogger.e(e.getMessage());
						e.printStackTrace();
					}
					
					
					try {
						privateKeySecret=(String)body.getEndpoint("privateKey").getValue();
						SharedUtil.putString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_PRIVATEKEY,
								privateKeySecret);
					} catch (Exception e) {
						NSMeapLogger.e(e.getMessage());
						e.printStackTrace();
					}
					if (type==TYPE_INNER) {
						// INNER has no user or push channel for the key, so it comes from local
						// config, with the given default used when the entry is absent.
						saltKey = NSMeapPropertiesConfig.getPropertiesConfig(context).getConfig("inner_salt","INNER_SALT_PLACEHOLDER");
						NSMeapLogger.i("saltKey :: " + (saltKey != null ? "******" : null));
					}
					
					// Moves on to the key step; for PN this may do nothing until the sys/reg push
					// message arrives.
					showKeyDialog(regCallbacks, type);
					

				}else
				{
				
					try {
						if (file.getHead().getCode().getValue().intValue()!=1) {
							String value = (String) file.getBody().getErrorBean()
									.getEndpoint("message").getValue();
							mOnRegMeapListener.onRegMeapSuccess(
									false, value);

							// Code 209 also clears the stored app token, so the next regApp call
							// sends a full registration instead of regetSalt.
							if (file.getHead().getCode().getValue().intValue()==209) {
								SharedUtil.putString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN, "");
							}

						}
					} catch (Exception e) {
						NSMeapLogger.e(e.getMessage());
						mOnRegMeapListener.onRegMeapSuccess(
								false, "注册失败，请重试");
						e.printStackTrace();
						
					}

				}

			} else {
				// Any other reply object is reported to the listener by its string form.
				mOnRegMeapListener.onRegMeapSuccess(false, msg.obj.toString()
						);
			}
		}

	}
	/**
	 * Notifies each listener added through addPNInter, in list order.
	 */
	static void sendPushToken(String regID){
		for (int i = 0; i < arrPN.size(); i++) {
			arrPN.get(i).getPushToken(regID);
		}
	}
	
	/**
	 * Duplicates are allowed, so a listener added twice is notified twice, and removePNInter drops
	 * only the first occurrence, as ArrayList.remove(Object) does.
	 */
	public static void addPNInter(NSMeapPNInterface mPNInterface){
		arrPN.add(mPNInterface);
	}
	
	public static void removePNInter(NSMeapPNInterface mPNInterface){
		arrPN.remove(mPNInterface);
	}
	
	/**
	 * Looks up a string resource by name in the app's own package; for an unknown name,
	 * getIdentifier returns 0 and getString then throws Resources.NotFoundException.
	 */
	public static String getString(String name){
		Resources resources = context.getResources();
		int strId = resources.getIdentifier(name, "string", context.getPackageName());
		return resources.getString(strId);
	}
	
	public static ArrayList<NSMeapPNInterface> arrPN = new ArrayList<NSMeapPNInterface>();
	
	public interface NSMeapPNInterface{
		public void getPushToken(String token);
	}
	
	/**
	 * onRegPre marks the start of a network step, onRegFinish its end, and onRegMeapSuccess
	 * carries the result with a message; launcher stores the same listener in mOnRegMeapListener
	 * so static code can reach it.
	 */
	public interface OnRegMeapListener {

		public void onRegMeapSuccess(boolean isSuccess, String vmp);

		public void onRegPre();

		public void onRegFinish();

	}
	/**
	 * Removes the stored push id, app token, and the encrypted and clear salt and private key,
	 * each only when its condition holds. Then, only if the success flag was set, resets
	 * saltIsClear and returns the result of deleting that flag; otherwise it returns false.
	 */
	public static boolean isExitRegiest()
	{
		boolean isSuccess=false;
		
		if ( null!=SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_REGID)||"".equals(SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_REGID))) {
			SharedUtil.deleteString(context, MEAP_SHARED_File , MEAP_SHARED_REGID);
		}
		if ( null!=SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN)||"".equals(SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN))) {
			SharedUtil.deleteString(context, MEAP_SHARED_File , MEAP_SHARED_APPTOKEN);
		}
		
		if ( null!=SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_SALT)||"".equals(SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_SALT))) {
			SharedUtil.deleteString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_SALT);
		}
		if ( null!=SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_PRIVATEKEY)||"".equals(SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_PRIVATEKEY))) {
			SharedUtil.deleteString(context, MEAP_SHARED_File , MEAP_SHARED_SECRET_PRIVATEKEY);
		}
		if ( null!=SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_CLEAR_SALT)||"".equals(SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_CLEAR_SALT))) {
			SharedUtil.deleteString(context, MEAP_SHARED_File , MEAP_SHARED_CLEAR_SALT);
		}
		if ( null!=SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_CLEAR_PRIVATEKEY)||"".equals(SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_CLEAR_PRIVATEKEY))) {
			SharedUtil.deleteString(context, MEAP_SHARED_File , MEAP_SHARED_CLEAR_PRIVATEKEY);
		}
		// saltIsClear is reset only here, when a success flag existed.
		if (SharedUtil.getString(context, MEAP_SHARED_File , MEAP_SHARED_MEAP_REG).equals(MEAP_SUCCESS)) {
			saltIsClear = false;
			isSuccess=SharedUtil.deleteString(context, MEAP_SHARED_File , MEAP_SHARED_MEAP_REG);
		}
		
		return isSuccess;
	}
	
	/**
	 * Returns true when the server has confirmed the current push token; otherwise reloads the
	 * push SDK through sendPushId and returns false, and the Handler that sendPushId installs
	 * calls modifyPushId when a stored id already exists.
	 */
	public static boolean hasPushTokenAndSend()//检查是否要发送pushToken
	{
		
		if (!"OK".equals(SharedUtil.getString(context, MEAP_SHARED_File, MEAP_SHARED_PUSHTOKENSTATE))) {
			sendPushId();
			return false;
		}
		return true;
	}
	
}
