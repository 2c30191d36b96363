/*
 * Singleton that builds MEAP requests and posts each through NSMeapHttpClient with its own
 * response handler from this package. The requests cover device registration, OTP settings, OTP
 * status, common menus and the keypad random key, and a plain URLConnection POST serves
 * CtripSsoThread. getInstance must run before any request, because it sets the static activity
 * that every request, dialog, toast and started screen uses. Handlers report back through
 * package-private fields on the shared instance, and parseBean is their common filter that turns a
 * response into a DataBean or null.
 */
package com.brirevia.mbank.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import cn.passguard.PassGuardEdit;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.activity.RegisterPhoneActivity;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.common.HttpHelper;
import com.brinevik.utils.DeviceUtils;
import com.brinevik.utils.ProgressDialogFactory;
import com.brinevik.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端与服务器通信管理，并提供逻辑业务中常用的方法。
 */
public final class ServiceRequestManager {

	/**
	 * Shared by every flow that shows a dialog: each such call replaces it, and handlers dismiss
	 * whatever it holds when they finish.
	 */
	Dialog progressDialog;
	/**
	 * Reset to empty by sendRegisterCode and filled by OtpResponseHandler with the server or
	 * transport message it then toasts.
	 */
	String otpError;
	/**
	 * Reset to null by sendDeviceInfo; RegisterResponseHandler sets it on failure and toasts it.
	 */
	String registerError;
	/**
	 * Holds the last intent OtpResponseHandler started for an OTP screen.
	 */
	Intent otpEntryIntent;
	/**
	 * Static and replaced on every getInstance call, so it holds the most recent caller's
	 * activity.
	 */
	static Activity activity;

	/**
	 * 根据MEAP异步处理返回的DataBean对象，通过判断错误码处理请求结果
	 * @param response MEAP异步请求返回对象
	 * @return DataBean
	 */
	public static DataBean parseBean(Object response) {
		NSMeapHttpResponse httpResponse = null;
		DataBean dataBean = null;
		if (response != null && response instanceof NSMeapHttpResponse) {
			httpResponse = (NSMeapHttpResponse) response;
		}
		if (httpResponse != null) {
			int respCode = httpResponse.getHead().getCode().getValue();
			String msg = "requestDataErrorCode:" + respCode;
			// Head code 0 returns the body bean, and 104 returns null with no toast. Any other
			// code, for example 7, toasts the body's error case and returns null. A null or
			// non-MEAP response also gives null with no toast.
			if (respCode == 0) {
				dataBean = httpResponse.getBody().getResponseBean();
			} else if (respCode == 104) { // 错误码104：不提示
				msg = respCode + ":" + httpResponse.getBody().getErrorCase();
			} else { // 其它错误码，统一提示
				ToastUtils.showUpdatingToast(activity, httpResponse.getBody().getErrorCase().toString());
			}
		}
		return dataBean;
	}

	private static ServiceRequestManager instance;

	/**
	 * 唯一方法，获取ServiceRequestManager实例
	 * @param mContext activity
	 * @return ServiceRequestManager
	 */
	public static ServiceRequestManager getInstance(Context mContext) {
		// The cast throws ClassCastException for a Context that is not an Activity, and the
		// activity is replaced even when the instance already exists.
		ServiceRequestManager.activity = (Activity) mContext;
		if (instance == null) {
			instance = new ServiceRequestManager();
		}
		return instance;
	}

	/**
	 * MEAP框架请求失败处理句柄
	 */
	Handler failHandler = new RequestErrorHandler(this);
	
	/**
	 * 发送服务器设备信息，用于登记
	 */
	public void sendDeviceInfo() {
		NSMeapHttpClient meapHttpClient = HttpHelper.createClient(activity);
		NSMeapHttpRequest meapRequest = HttpHelper.createRequest();
		meapRequest.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
		// Cleared first so the later toast reflects only this request's outcome.
		registerError = null;

		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("deviceNo", DeviceUtils.getDeviceNo(activity));
			jsonBody.put("deviceType", "Android");
			jsonBody.put("deviceName", Build.MANUFACTURER);
			jsonBody.put("matnFlag", "1");
			jsonBody.put("bizType", "06");
			jsonBody.put("authType1", "03");
			// authInfo and cert come from RegisterPhoneActivity statics, which
			// RegisterResponseHandler clears afterwards; org.json drops a key whose value is null,
			// so an unset field is simply left out.
			jsonBody.put("authInfo1", RegisterPhoneActivity.authInfo);
			jsonBody.put("cert1", RegisterPhoneActivity.cert);
			jsonBody.put("behavCode", BehaviorCode.TRAN_SECR_0030);
			jsonBody.put("service_id", "ebcc_usr_sec_0028");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		meapRequest.getBody().putParameter("data", jsonBody.toString());
		RegisterResponseHandler handler = new RegisterResponseHandler(this,
				meapRequest, activity);
		try {
			meapHttpClient.post(meapRequest, handler);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交令牌设置请求，"1"与"3"时附带对应的行为码
	 * @param matnFlag 维护标志
	 */
	public void requestOtpStatus(String matnFlag) {

		NSMeapHttpClient meapHttpClient = HttpHelper.createClient(activity);
		NSMeapHttpRequest meapRequest = HttpHelper.createRequest();

		meapRequest.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");

		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("service_id", "ebcc_usr_sec_0026");
			jsonBody.put("secrtyType", "02");
			jsonBody.put("matnFlag", matnFlag);
			// Only flags "1" and "3" add a behavior code; for example, "2" sends service_id,
			// secrtyType, matnFlag and, when logged in, userId. A null matnFlag throws
			// NullPointerException, which this catch does not handle.
			if (matnFlag.equals("1")){
				jsonBody.put("behavCode", BehaviorCode.TRAN_SECR_0002);
			}else if (matnFlag.equals("3")){
				jsonBody.put("behavCode", BehaviorCode.TRAN_SECR_0004);
			}
			if (LoginActivity.userInfo != null)
				jsonBody.put("userId", LoginActivity.userInfo.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		meapRequest.getBody().putParameter("data", jsonBody.toString());
		
		meapRequest.getBody().getDataBean().getDataBeanKeyValues();
		
		// CommonResponseHandler only filters the reply through parseBean, so the caller gets no
		// result back.
		CommonResponseHandler handler = new CommonResponseHandler(this,
				meapRequest, activity);
		try {
			meapHttpClient.post(meapRequest, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 跳转到携程Web网页，并根据入参跳转到指定页面
	 * @param initPage 携程初始页面
	 * @param finish 结束当前Activity
	 */
	public void launchCtripSso(String initPage, boolean finish){
		
		activity.getString(R.string.progress_waitting_str);
		// The dialog is shown on the calling thread, and CtripSsoThread dismisses it after its
		// network work.
		progressDialog = ProgressDialogFactory.create(activity);
		progressDialog.show();
		CtripSsoThread sso = new CtripSsoThread(this, finish, initPage);
		sso.start();
	}

	/**
	 * 查询令牌开启状态，并根据状态跳转到对应的动态令牌页面。
	 * @param finish 是否关闭当前Activity
	 */
	public void sendRegisterCode(boolean finish) {
		activity.getString(R.string.progress_waitting_str);
		progressDialog = ProgressDialogFactory.create(activity);
		progressDialog.show();
		// Reset before the request so that otpError holds only this request's error when
		// OtpResponseHandler toasts it.
		otpError = "";
		NSMeapHttpClient meapHttpClient = HttpHelper.createClient(activity);
		NSMeapHttpRequest meapRequest = HttpHelper.createRequest();

		meapRequest.getHead()
		.setInteface("com.scnx.action.common.ICommonService")
		.setMethod("normal");

		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("service_id", "ebcc_usr_reg_0007");
			jsonBody.put("behavCode", BehaviorCode.TRAN_SECR_0036);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		meapRequest.getBody().putParameter("data", jsonBody.toString());

		OtpResponseHandler handler = new OtpResponseHandler(this,
				meapRequest, activity, finish);
		try {
			meapHttpClient.post(meapRequest, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 申请常用功能项列表，MEAP异步返回处理
	 * @param showProgress 是否显示“正在处理...”对话框
	 * @param handler 接收功能项列表的句柄
	 */
	public void queryCommonMenus(boolean showProgress, Handler handler) {
		// With showProgress false no dialog is created, but MenuQueryResponseHandler still
		// dismisses any dialog left in progressDialog.
		if (showProgress) {
			activity.getString(R.string.progress_waitting_str);
			progressDialog = ProgressDialogFactory.create(activity);
			progressDialog.show();
		}

		NSMeapHttpClient meapHttpClient = HttpHelper.createClient(activity);
		NSMeapHttpRequest meapRequest = HttpHelper.createRequest();

		meapRequest.getHead()
				.setInteface("com.alritro.meap.manager.api.IManager")
				.setMethod("queryNewCommonFun");

		// Sends plain parameters rather than a data JSON string, with the package name as appKey.
		meapRequest.getBody()
				.putParameter("appKey", AppConfig.packageName)
				.putParameter("deviceType", "phone");

		MenuQueryResponseHandler responseHandler = new MenuQueryResponseHandler(this,
				meapRequest, activity, handler);
		try {
			meapHttpClient.post(meapRequest, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 申请虚拟键盘密钥，请求结束后设置到密文框。MEAP异步返回处理。
	 * @param editText 界面控件
	 */
	public void fetchRandomKey(PassGuardEdit... editText) {

		NSMeapHttpClient meapHttpClient = HttpHelper.createClient(activity);
		NSMeapHttpRequest meapRequest = HttpHelper.createRequest();

		meapRequest.getHead()
				.setInteface("com.scnx.action.common.IRandomService")
				.setMethod("random");

		meapRequest.getBody().putParameter("data", "");
		
		meapRequest.getBody().getDataBean().getDataBeanKeyValues();
		
		// Called with no edits, the varargs array is empty and the key is only stored in
		// AppConfig.
		RandomKeyResponseHandler handler = new RandomKeyResponseHandler(this,
				meapRequest, activity, editText);
		try {
			meapHttpClient.post(meapRequest, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	 /**
	  * 提交到指定URL
	  * @param url 请求地址
	  * @param param 请求参数
	  * @return 响应内容，失败时为null
	  */
	 static String httpPost(String url,String param) {
	        PrintWriter out = null;
	        BufferedReader in = null;
	        String result = "";
	        // param is written unchanged, so the caller must form-encode it first; no charset is
	        // named, so the platform default is used in both directions.
	        try {
	            URL realUrl = new URL(url);
	            // 打开和URL之间的连接
	            URLConnection conn = realUrl.openConnection();
	            // 设置通用的请求属性
	            conn.setRequestProperty("accept", "*/*");
	            conn.setRequestProperty("connection", "Keep-Alive");
	            conn.setRequestProperty("user-agent",
	                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
	            // 发送POST请求必须设置如下两行
	            conn.setDoOutput(true);
	            conn.setDoInput(true);
	            // 获取URLConnection对象对应的输出流
	            out = new PrintWriter(conn.getOutputStream());
	            // 发送请求参数
	            out.print(param);
	            // flush输出流的缓冲
	            out.flush();
	            // 定义BufferedReader输入流来读取URL的响应
	            in = new BufferedReader(
	                    new InputStreamReader(conn.getInputStream()));
	            String line;
	            // readLine strips line breaks, so a body of "a\nb" becomes "ab"; an empty body
	            // returns empty text, while any exception returns null.
	            while ((line = in.readLine()) != null) {
	                result += line;
	            }
	            String resultLog = "result:" + result;
	        } catch (Exception e) {
	            e.printStackTrace();
	            result = null;
	        }
	        //使用finally块来关闭输出流、输入流
	        finally{
	            try{
	                if(out!=null){
	                    out.close();
	                }
	                if(in!=null){
	                    in.close();
	                }
	            }
	            catch(IOException ex){
	                ex.printStackTrace();
	            }
	        }
	        return result;
	    }
}
