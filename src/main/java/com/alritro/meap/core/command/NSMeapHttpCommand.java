/*
 * Fetches pending commands from the sync server and hands them to the command manager. toCommand
 * builds a signed GET URL from the app token, salt and device ID. The response callbacks post the
 * result to mHandler as a success or failure message. handleMessage then parses the body into a
 * DataBean where needed and calls NSMeapCommandManager.get().dispenseCommand. If the manager was
 * never created with newIntance, commands are not dispatched; the code only logs an error or shows
 * a toast.
 */
package com.alritro.meap.core.command;

import android.os.Handler;
import android.os.Message;

import com.alritro.meap.core.NSMeapApplication;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.NSMeapToast;
import com.alritro.meap.core.util.secert.MD5;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

public class NSMeapHttpCommand {

	final NSMeapApplication context;
	/**
	 * The what values that tell handleMessage whether the request succeeded or failed.
	 */
	private final int MSG_COMMAND_SUCCESS = 0x01;// 执行指令成功
	private final int MSG_COMMAND_FAILURE = 0x02;// 执行指令失败

	public NSMeapHttpCommand(NSMeapApplication context) {
		this.context = context;
	}

	/**
	 * 从服务器上获取指令
	 */
	public void toCommand() {

		String appToken = NSMeapSdk.getAppToken().toString();
		String salt = NSMeapSdk.getSalt();
		String device = NSMeapSdk.getDeviceId().toString();

		// The signed text is salt, "android/", the device ID, then the salt again; for example,
		// salt "s" and device "d" give "sandroid/ds". This text is hashed with MD5.
		StringBuffer sb = new StringBuffer();
		sb.append(salt);
		sb.append("android");
		sb.append("/");
		sb.append(device);
		sb.append(salt);

		String signTxt = MD5.MD5Hashing(sb.toString());

		StringBuffer URL = new StringBuffer();
		// The result is host/service.jws?handler=sync&appToken=<token>&sign=<md5>, where the host
		// is read from app metadata under MEAP_SYNC_HOST. The values are appended without URL
		// encoding.
		URL.append(AppUtil.getAppMetaData(context, "MEAP_SYNC_HOST")).append("/service.jws");
		URL.append("?handler=sync");
		URL.append("&appToken=");
		URL.append(appToken);
		URL.append("&sign=");
		URL.append(signTxt);

		NSMeapLogger.i("请求指令URL :: " + URL.toString());

		NSMeapHttpRequest request = NSMeapHttpRequest.get();
		request.setUrl(URL.toString());
		request.getHead().setDataBean(new DataBean(""));

		NSMeapHttpClient client = new NSMeapHttpClient(context);
		client.get(request, new NSMeapDataBeanHttpResponseHandler(request,
				context) {

			@Override
			public void onFailure(Exception error, String content) {
				super.onFailure(error, content);
				NSMeapLogger.e("返回失败MESSAGE信息，error :: " + error);
				NSMeapLogger.e("返回失败MESSAGE信息，content :: " + content);

				// The error goes through mHandler so that handling runs on the handler's looper
				// thread instead of the callback thread.
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_COMMAND_FAILURE;
				msg.obj = error;
				mHandler.sendMessage(msg);
			}


			@Override
			protected void onSuccess(int kind, Header[] headers, final Object object) {
				super.onSuccess(kind, headers, object);
				NSMeapLogger.i("返回成功MESSAGE信息，responseKind :: " + kind);
				NSMeapLogger.i("返回成功MESSAGE信息，headers :: " + headers);
				NSMeapLogger.i("返回成功MESSAGE信息，object :: " + object);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_COMMAND_SUCCESS;
				msg.obj = object;
				NSMeapLogger.i("返回成功MESSAGE信息：" + msg.toString());
				mHandler.sendMessage(msg);

			}
		});
	}

	/**
	 * 用来处理返回的响应
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			try {

				switch (msg.what) {
				case MSG_COMMAND_SUCCESS:


					if (msg.obj != null) {
						if (msg.obj instanceof NSMeapHttpResponse) {

							NSMeapHttpResponse response = (NSMeapHttpResponse) msg.obj;
							// A response bean is dispatched as a command message; otherwise only
							// the error bean is logged.
							if (response.getBody().getResponseBean() != null) {
								NSMeapLogger.i("resultBean::  "
										+ response.getBody().getResponseBean()
												.toJson());
								if (NSMeapCommandManager.get() != null) {

									NSMeapCommandManager.get().dispenseCommand(
											response.getBody()
													.getResponseBean());
								} else {
									NSMeapLogger
											.e(" 指令管理器初始化不成功 ");
								}
							} else {
								NSMeapLogger.i("errorBean::  "
										+ response.getBody().getErrorBean()
												.toJson());

								DataBean errBean = response.getBody()
										.getErrorBean();
								if (errBean != null) {
									errBean.getEndpointValue("message");
								}
							}
						} else {
							NSMeapLogger.e("msg.obj不是NSMeapHttpResponse实例");
							// Any non-response object is cast to String. A different type throws
							// ClassCastException, which the outer catch only prints.
							String content = (String) msg.obj;

							NSMeapLogger.i(content);

							// The text is parsed with JacksonDataBeanParser directly; a null
							// result is only logged.
							JacksonDataBeanParser jdbp = new JacksonDataBeanParser();
							DataBean resultBean = jdbp.parse(content);

							if (resultBean != null) {
								NSMeapLogger.i("resultBean::  "
										+ resultBean.toJson());
								if (NSMeapCommandManager.get() != null) {

									NSMeapCommandManager.get().dispenseCommand(
											resultBean);
								} else {

									NSMeapToast
											.showToast(context, "相应指令不存在，指令管理器初始化不成功");
								}
							} else {

								NSMeapLogger.i("content ::  " + content);
							}

						}
					} else {
						NSMeapLogger.e("msg.obj is null.");
					}

					break;
				case MSG_COMMAND_FAILURE:

					if (msg.obj != null) {
						// An HTTP status error shows a toast to the user; other failures are not
						// reported to the user.
						if (msg.obj instanceof HttpResponseException) {
							NSMeapToast.showToast(context, "参数错误或者没有要执行的指令");
						} else {
							String content = (String) msg.obj;
							content.equals("");
						}

					} else {
						NSMeapLogger.e("msg.obj is null.");
					}

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
