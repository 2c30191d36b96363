/*
 * Takes the raw HTTP response for a request, decodes its body and delivers it to callbacks as
 * start, progress, success or failure messages. Decoding runs in this order: gunzip, then Base64
 * decoding and RSA or triple-DES decryption, then a salted MD5 signature check. Depending on
 * headers and the request format, the body is passed on as a plain string or parsed into an
 * NSMeapHttpResponse; parsed results with an expiry are stored in a SQLite cache keyed by the
 * request. For offline-enabled requests, network errors send the request to a sync queue service
 * and are reported as a success with code 206. Messages go through a Handler on the constructing
 * thread's Looper when one exists, and are handled inline otherwise.
 */
package com.alritro.meap.core.net.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.NSMeapGzip;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.dmo.IDataBeanParser;
import com.alritro.meap.core.dmo.URL;
import com.alritro.meap.core.exception.NSMeap3DESException;
import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.exception.NSMeapException;
import com.alritro.meap.core.exception.NSMeapIllegalSignException;
import com.alritro.meap.core.exception.NSMeapRSAException;
import com.alritro.meap.core.exception.NSMeapRequestOffOnLineResponse;
import com.alritro.meap.core.exception.NSMeapUNZipException;
import com.alritro.meap.core.net.http.cache.CacheBean;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.spi.ExtensionLoader;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase.NSMeapDBParams;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabasePool;
import com.alritro.meap.core.util.db.NSMeapSqLiteDataBasePoolFactory;
import com.alritro.meap.core.util.secert.DES3D;
import com.alritro.meap.core.util.secert.MD5;
import com.alritro.meap.core.util.secert.RSA;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

public class NSMeapDataBeanHttpResponseHandler extends NSMeapAsyncHttpResponseHandler {

	/**
	 * Codes placed in the first slot of a success message and passed to onSuccess as statusCode:
	 * 200 means the body was parsed into a response bean, 100 that the decoded string is passed
	 * through as is.
	 */
	public static final int SUCCESS_DATABEAN_MESSAGE = 200;

	public static final int UNSUCCESS_DATABEAN_MESSAGE = 100; // 不解析返回字符串

	public static final int SUCCESS_NO_MESSAGE = 204;

	public static final int SUCCESS_OFFLINE_MESSAGE = 206;

	public static final int SUCCESS_WAIT_MESSAGE = 205;

	public static final int FAILURE_EXCEPTION_MESSAGE = 505;

	/**
	 * Static, so every handler shares it: the first constructor call creates it and later ones
	 * reuse it whatever Context they get.
	 */
	private static NSMeapSQLiteDatabasePool pool = null;

	/**
	 * Compared with the forward parameter of X-URL or the value of the X-Format header; "true"
	 * selects raw pass-through and "false" selects parsing.
	 */
	public static final String UNRESPONS＿DATABEAN_BEAN = "true"; // 不解析返回字符串

	public static final String RESPONS＿DATABEAN_BEAN = "false"; // 解析返回字符

	public NSMeapDataBeanHttpResponseHandler(NSMeapHttpRequest request,
											 Context con){
		super(request, con);
		/**
		 * 初始化缓存dao
		 */
		if (pool == null) {
			// Only the first construction opens the pool on cache.db and creates the CacheBean
			// table if it is absent; the connection goes back to the pool right away.
			NSMeapDBParams params = new NSMeapDBParams();
			params.setDbName("cache.db");
			pool = NSMeapSqLiteDataBasePoolFactory.getInstance(con, params, true);
			NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();

			if (!db.hasTable(CacheBean.class)) {
				db.creatTable(CacheBean.class);
			}
			pool.releaseSQLiteDatabase(db);
		}

		// A Handler is made only when this thread has a Looper; when responseHandler is null,
		// sendMessage and sendSuccess call handleMessage directly on the sending thread.
		if (Looper.myLooper() != null) {
			responseHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					NSMeapDataBeanHttpResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	@Override
	protected void handleFailureMessage(Exception error, String responseString) {
		onFailure(error, responseString);
	}

	@Override
	protected void handleMessage(Message msg) {
		NSMeapLogger.d("返回状态 成功是4 失败是1===_____" + msg.what);

		// Codes: 4 success with [status, headers, payload], 1 failure with [exception, body], 0
		// progress with three Long values, 2 start, 3 finish; other codes are ignored.
		switch (msg.what) {
		// 成功
		case 4:
			handleSuccessMessage(msg);
			break;
		// 失败
		case 1:
			Object[] response = (Object[]) msg.obj;
			handleFailureMessage((Exception) response[0], (String) response[1]);
			NSMeapLogger.w(String.format("失败：error >> %s ",
					(String) response[1]));
			break;
		// 进度
		case 0:
			// A badly shaped progress message is printed and swallowed, so it cannot break message
			// dispatch.
			try {
				Object[] progressResponse = (Object[]) msg.obj;
				handleProgressMessage((Long) progressResponse[0],
						(Long) progressResponse[1], (Long) progressResponse[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 开始
		case 2:
			onStart();
			break;
		// 结束
		case 3:
			onFinish();
			break;
		}
	}

	protected void handleSuccessMessage(Message msg) {
		Object[] response = (Object[]) msg.obj;
		// The third argument has static type Object, so this calls the overridable Object overload
		// and never the final NSMeapHttpResponse one.
		onSuccess(((Integer) response[0]).intValue(), (Header[]) response[1],
				response[2]);
	}

	@Override
	public void onFailure(Exception e, String responseBody) {
		// Drops the body text and passes only the exception to the one-argument onFailure.
		onFailure(e);
	}

	/**
	 * Final and empty, so subclasses cannot hook it; response handling belongs in the Object
	 * overload below.
	 */
	public final void onSuccess(int statusCode, Header[] headers, NSMeapHttpResponse response) {
	}

	protected void onSuccess(int statusCode, Header[] headers, Object response) {
	}

	@Override
	protected void sendFailureMessage(Exception e, String responseBody) {
		NSMeapLogger.d(">>sendFailureMessage");
		// Only offline-enabled requests that failed with a socket, timeout or unknown-host error
		// are queued; the success message holds code 206, null headers and the queue task name.
		// Every other case goes out as failure message 1.
		if (mRequest.isOffline()) {
			if (e instanceof SocketException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
				// 放入队列中
				String sendQuequeRequest = sendQuequeRequest(mContext, mRequest, mRequest.getWeight());

				// statusCode, headers, response
				sendSuccess(obtainMessage(SUCCESS_MESSAGE,
						new Object[] { SUCCESS_OFFLINE_MESSAGE,
						null,
						new NSMeapRequestOffOnLineResponse(mRequest, sendQuequeRequest) }));

				return;
			}
		}
		sendMessage(obtainMessage(1, new Object[] { e, responseBody }));
	}

	@Override
	public void sendMessage(Message msg) {
		// Queues to the Looper thread when a Handler exists; otherwise dispatches synchronously.
		if (responseHandler != null) {
			responseHandler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}

	}

	@Override
	protected void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		NSMeapLogger.d(" response  code" + status.getStatusCode());
		String responseBody = null;
		// Statuses up to and including 300 are decoded as a body; anything higher becomes an
		// HttpResponseException failure.
		if (status.getStatusCode() <= 300) {
			try {
				HttpEntity entity = null;
				HttpEntity temp = response.getEntity();
				if (temp != null) {
					entity = temp;
				}

				/*
				 * 判断是否压缩、加密及签名
				 */
				boolean iszip = false;

				// While sign is null, isSign skips verification; a cipher of "no" means the body
				// is not decrypted.
				String sign = null;
				String cipher = "no";

				/*
				 * 表示 使用URL模式
				 */
				if (mRequest.getType().name()
						.equals(NSMeapHttpRequest.Type.URL.name())) {
					 // URL-type requests carry sign, zip and cipher as parameters of the X-URL
					 // header; if it fails to parse, the error is logged and the defaults stay.
					 Header header = response.getFirstHeader("X-URL");
					 URL url = null;
					 if (header != null && header.getValue() != null) {
					 try {
					 url = URL.valueOf(header.getValue());
					 sign = url.getParameter("sign");
					 // 是否压缩
					 String needzip = url.getParameter("zip");
					 if ("gzip".equals(needzip)) { iszip = true; }
					 
					 cipher = url.getParameter("cipher", "no");
					
					 } catch (Exception e) {
					 NSMeapLogger.e(e.getMessage());
					 }
					 }
				}else {
					// Other requests use separate headers; compression is on only when the header
					// named gizp holds a value that Boolean.valueOf reads as true.
					Header header2 = response
							.getFirstHeader("X-Security-Sign");					
					Header header3 = response
							.getFirstHeader("gizp");

					if (header3 != null) 
					{
						iszip = Boolean.valueOf(header3.getValue());
					}
					
					Header header4 = response
							.getFirstHeader("cipher");
					if (header4 != null) {
						cipher = header4.getValue();
						
					}

					if (header2 != null) {
						sign = header2.getValue();
					}
				}
				
				// With no entity, responseBody stays null and the success path is still taken.
				if (entity != null) {
					byte[] data = readStream(entity.getContent());
					
					NSMeapLogger.d("data==null" + (data == null));

					// A zero-length body (readStream never returns null) is reported as a failure
					// and nothing is delivered as success.
					if (data == null || data.length == 0) {
						// 服务器返回 数据 null
						sendFailureMessage(new NSMeapException(), "服务器返回报文为空");
						return;
					}

					// 解压
					NSMeapLogger.d("iszip==" + iszip);
					// Gunzip runs before decryption, so a compressed and encrypted payload is the
					// gzip of the Base64 ciphertext text.
					if (iszip) {
						try {
							data = NSMeapGzip.unCompressString(data);
						} catch (Exception e) {
							sendFailureMessage(new NSMeapUNZipException(e),
									"解压失败");
							return;
						}
					}

					// 解密
					
					if ("rsa".equals(cipher)) {
						
						byte[] date;
						try {
							date = ConvertUtil.convertDecodeBase64(new String(
									data));
						} catch (Exception e) {
							sendFailureMessage(new NSMeapRSAException(e),
									"RSA解压失败");
							return;
						}

						try {
							data = RSA.decryptByPrivateKey(
									date, NSMeapSdk.getPrivateKey());
						} catch (NSMeapRSAException e) {
							sendFailureMessage(new NSMeapRSAException(e),
									"RSA解压失败");
							return;
						}

					} else if ("desede".equals(cipher)) {
						// The triple-DES key string is the app token, the salt and the device id
						// joined in that order.
						String keyString = NSMeapSdk.getAppToken()
								+ NSMeapSdk.getSalt()
								+ AppUtil.getDeviceId(mContext);

						byte[] date;
						try {
							date = ConvertUtil.convertDecodeBase64(new String(
									data));
						} catch (Exception e) {
							sendFailureMessage(new NSMeapRSAException(e),
									"DES解压失败");
							return;
						}

						try {
							data = DES3D.decrypt(date, keyString);
						} catch (NSMeap3DESException e) {
							sendFailureMessage(new NSMeap3DESException(e),
									"DES解压失败");
							return;
						}
					}
					

					// 做签名验证
					responseBody = new String(data, NSMeapRequestParams.ENCODING);

					// isSign returns true on a mismatch, so this branch rejects the response.
					if (isSign(sign, responseBody)) {
						sendFailureMessage(new NSMeapIllegalSignException(
								"签名验证错误"), "签名验证错误");
						return;
					}
				}
			} catch (IOException e) {
				// Read errors from the entity stream are reported with an empty body string.
				sendFailureMessage(e, "");
				return;
			}
			NSMeapLogger.d("succ 0 sendResponseMessage >> pre into sendSuccessMessage");
			sendSuccessMessage(status.getStatusCode(),
					response.getAllHeaders(), responseBody);
		} else {
			// A 400 carries its reason Base64-encoded in X-Reason; without that header, and for any
			// other status, the status line's reason is used.
			Header header = status.getStatusCode() == 400 ? response.getFirstHeader("X-Reason") : null;
			String reason = header != null ? new String(Base64.decode(header
					.getValue().getBytes(), Base64.DEFAULT)) : status.getReasonPhrase();
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), reason), null);
		}
	}

	@Override
	protected void sendSuccessMessage(int statusCode, Header[] headers,
									  String responseBody) {
		NSMeapLogger.d("statusCode:" + statusCode);
		// A 204 skips format detection and parsing and delivers a null payload.
		if (statusCode == HttpStatus.SC_NO_CONTENT) {
			sendSuccess(obtainMessage(SUCCESS_MESSAGE,
					new Object[] { statusCode, headers, null }));
		} else {
			int response_bean_message = SUCCESS_DATABEAN_MESSAGE;

			/**
			 * 是否转发 转发 为不解析
			 */
			if (mRequest.getType().name()
					.equals(NSMeapHttpRequest.Type.URL.name())) {
				// For URL requests the X-URL header name is matched ignoring case, and the first
				// such header with a value ends the search; a forward value other than "true" or
				// "false", or a parse error, keeps the default of parsing.
				for (int i = 0; i < headers.length; i++) {
					if ("X-URL".equalsIgnoreCase(headers[i].getName())) {
						if (headers[i].getValue() != null) {
							NSMeapLogger.d("headers[i].getValue():"
									+ headers[i].getValue());
							// 不解析返回字符串
							try {
								URL url = URL.valueOf(headers[i].getValue());
								if (UNRESPONS＿DATABEAN_BEAN.equals(url
										.getParameter("forward"))) {
									response_bean_message = UNSUCCESS_DATABEAN_MESSAGE;
								} else if (RESPONS＿DATABEAN_BEAN.equals(url
										.getParameter("forward"))) {
									response_bean_message = SUCCESS_DATABEAN_MESSAGE;
								}
							} catch (Exception e) {
								NSMeapLogger.e(e.getMessage());
								e.printStackTrace();
							}
							break;
						}
					}
				}
			} else {
				// Other requests need a header named exactly X-Format; the first one found ends
				// the search, and an unknown value keeps the default of parsing.
				for (int i = 0; i < headers.length; i++) {
					NSMeapLogger.d("headers:" + headers[i].getName());
					if ("X-Format".equals(headers[i].getName())) {
						if (UNRESPONS＿DATABEAN_BEAN
								.equals(headers[i].getValue()))
							response_bean_message = UNSUCCESS_DATABEAN_MESSAGE;
						else if (RESPONS＿DATABEAN_BEAN.equals(headers[i]
								.getValue()))
							response_bean_message = SUCCESS_DATABEAN_MESSAGE;
						break;
					}
				}
			}

			NSMeapLogger.d("response_kind_message:" + response_bean_message);

			switch (response_bean_message) {
			// 不解析
			case UNSUCCESS_DATABEAN_MESSAGE:
				// Raw mode: code 100 goes in the status slot and the decoded string is the
				// payload.
				sendSuccess(obtainMessage(SUCCESS_MESSAGE,
						new Object[] { response_bean_message, headers,
								responseBody }));
				break;
			case SUCCESS_DATABEAN_MESSAGE:

				NSMeapLogger.i("responseBody:" + responseBody);
				/**
				 * pipe传入的format
				 */
				if (NSMeapHttpRequest.Format.json.name().equals(
						mRequest.getFormat().name())) {

					// The json parser comes from the extension loader by name, and its result is
					// wrapped by NSMeapHttpResponse.build.
					try {
						NSMeapHttpResponse nsMeapHttpResponse = null;

						Object content = ExtensionLoader.getExtensionLoader(
								IDataBeanParser.class).getExtension(
								"json", mContext);
						IDataBeanParser IParser = (IDataBeanParser) content;
						nsMeapHttpResponse = NSMeapHttpResponse.build(IParser.parse(responseBody));
						
				
						NSMeapLogger.d("response = " + nsMeapHttpResponse);

						// 缓存
						CacheBean cacheInfo = new CacheBean();
						// The cache id is the MD5 of the request's JSON form, so a repeat of the
						// same request updates its existing row rather than adding one.
						cacheInfo.setId(MD5.MD5Hashing(mRequest.toJson()));

						NSMeapLogger.d("getExpiredTime run  ----"
								+ nsMeapHttpResponse.getHead().getExpiredTime());
						// Caching happens only when the head has an expired time and its code is
						// 0; otherwise the response is still delivered, just not stored.
						if (nsMeapHttpResponse.getHead().getExpiredTime() != null
								&& nsMeapHttpResponse.getHead().getCode()
										.getValue().intValue() == 0) {
							cacheInfo.setExpiredTime(nsMeapHttpResponse
									.getHead().getExpiredTime().getValue()
									.intValue());
							cacheInfo
									.setForm("json");
							// nowTime records when the entry was stored, in milliseconds, next to
							// the head's expired time.
							cacheInfo.setNowTime(System.currentTimeMillis());
							cacheInfo.setResponse(responseBody);

							NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();

							// A failed lookup is printed and leaves cacheBean null, which leads to
							// an insert.
							CacheBean cacheBean = null;
							try {
								cacheBean = db.getByKey(cacheInfo);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (NSMeapDBException e1) {
								e1.printStackTrace();
							}

							if (cacheBean != null) {
								db.update(cacheInfo);
							} else {
								db.insert(cacheInfo);
							}
							pool.releaseSQLiteDatabase(db);
						}

						NSMeapLogger.d("返回 --response--" + nsMeapHttpResponse.getBody().toString());

						NSMeapLogger.d("succ 1 pre into sendSuccess");
						// Code 200 with the parsed NSMeapHttpResponse as payload.
						sendSuccess(obtainMessage(SUCCESS_MESSAGE,
								new Object[] { response_bean_message,
										headers, nsMeapHttpResponse }));

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (InstantiationException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (IOException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (Exception e) {
						// Any other error while parsing or caching, such as a missing head field,
						// is also sent as a failure.
						NSMeapLogger.d("漏掉的error " + e.getMessage());
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					}

				} else if (NSMeapHttpRequest.Format.xml.name().equals(
						mRequest.getFormat().name())) {
					// Same flow as json with the xml parser and form "xml"; the payload delivered
					// is built by parsing responseBody a second time.
					try {
						NSMeapHttpResponse nsMeapHttpResponse = null;
						Object content = ExtensionLoader.getExtensionLoader(
								IDataBeanParser.class).getExtension(
								"xml", mContext);
						IDataBeanParser dataBeanParser = (IDataBeanParser) content;

						nsMeapHttpResponse = NSMeapHttpResponse.build(dataBeanParser.parse(responseBody));

						// 缓存
						CacheBean cacheInfo = new CacheBean();
						cacheInfo.setId(MD5.MD5Hashing(mRequest.toJson()));
						if (nsMeapHttpResponse.getHead().getExpiredTime() != null
								&& nsMeapHttpResponse.getHead().getCode()
										.getValue().intValue() == 0) {
							cacheInfo.setExpiredTime(nsMeapHttpResponse
									.getHead().getExpiredTime().getValue()
									.intValue());
							cacheInfo
									.setForm("xml");
							cacheInfo.setNowTime(System.currentTimeMillis());
							cacheInfo.setResponse(responseBody);
							NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
							CacheBean cacheBean = null;
							try {
								cacheBean = db.getByKey(cacheInfo);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (NSMeapDBException e1) {
								e1.printStackTrace();
							}
							if (cacheBean != null) {
								db.update(cacheInfo);
							} else {
								db.insert(cacheInfo);
							}
							pool.releaseSQLiteDatabase(db);
						}
						sendSuccess(obtainMessage(SUCCESS_MESSAGE,
								new Object[] { response_bean_message, headers,
										NSMeapHttpResponse.build(dataBeanParser
												.parse(responseBody)) }));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (InstantiationException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					} catch (IOException e) {
						e.printStackTrace();
						sendFailureMessage(e, e.getMessage());
						return;
					}
				} else {
					// For any other format the decoded string is delivered unparsed, still under
					// code 200.
					ExtensionLoader.getExtensionLoader(IDataBeanParser.class)
							.getDefaultExtension();
					sendSuccess(obtainMessage(SUCCESS_MESSAGE,
							new Object[] { response_bean_message, headers,
									responseBody }));
				}
				break;
			default:
				break;
			}

		}
	}

	private String sendQuequeRequest(Context con, NSMeapHttpRequest request, int weight) {
		Intent sync = new Intent();
		// Starts the sync queue service by action name, with the request, a random UUID task name
		// and the weight as extras; the task name is returned so the offline response can name the
		// queued task.
		sync.setAction("com.alritro.meap.core.net.sync.service.NSMeapSyncQueueService");
		sync.putExtra("request", request);
		String taskName = UUID.randomUUID().toString();
		sync.putExtra("taskName", taskName);
		sync.putExtra("weight", weight);
		con.startService(sync);

		NSMeapLogger.d("网络请求进入离线队列taskName：" + taskName);
		return taskName;
	}

	/**
	 * 发送消息，没有 Handler 时直接调用 handleMessage 方法
	 */
	private void sendSuccess(Message message) {
		if (responseHandler != null) {
			responseHandler.sendMessage(message);
		} else {
			handleMessage(message);
		}
	}

	private byte[] readStream(InputStream inputStream) throws IOException {

		// Reads the whole stream into memory 1 KB at a time and closes it even if a read fails; an
		// empty stream gives a zero-length array.
		byte[] buffer = new byte[1024];

		int length = 0;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			while ((length = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
		} finally {
			inputStream.close();
		}

		byte[] b = bos.toByteArray();

		bos.close();

		return b;

	}

	/**
	 * 判断是否签名不正确
	 * 
	 * @param xanth
	 * @param response
	 * @return true不正确
	 */
	private boolean isSign(String xanth, String response) {
		// The expected signature is the MD5 of salt + body + salt, compared case-sensitively: with
		// salt "s" and body "b", the hash of "sbs" must equal the sign. A null sign means no check
		// and returns false.
		if (xanth != null) {
			String salt = NSMeapSdk.getSalt();

			StringBuilder sb = new StringBuilder();

			sb.append(salt);
			sb.append(response);
			sb.append(salt);

			if (!MD5.MD5Hashing(sb.toString()).equals(xanth))
				return true;
		}

		return false;

	}
}
