/*
 * Sends HTTP requests on a worker pool through one shared Apache HttpClient and HttpContext, and
 * can answer requests from a SQLite cache instead of the network. The get, post, put, delete and
 * download methods build an HttpUriRequest, and the NSMeapHttpRequest variants add format, sign,
 * appToken, cipher and gzip headers. Every method then calls sendRequest. sendRequest looks up a
 * cached response keyed on the handler's request and either posts it to the handler or submits an
 * NSMeapAsyncHttpRequest to the executor. The resulting Future is tracked weakly per Context so
 * that cancelRequests can cancel it later. Interceptors add the client-wide headers and gzip
 * handling to every exchange.
 */
package com.alritro.meap.core.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.utils.Tools;
import com.alritro.meap.core.dmo.IDataBeanParser;
import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.exception.NSMeapHttpRequsetNullException;
import com.alritro.meap.core.net.http.cache.CacheBean;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest.Type;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.spi.ExtensionLoader;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase.NSMeapDBParams;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabasePool;
import com.alritro.meap.core.util.db.NSMeapSqLiteDataBasePoolFactory;
import com.alritro.meap.core.util.secert.MD5;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * Asynchronous HTTP client built on Apache HttpClient, with retries and a
 * SQLite-backed response cache.
 */
class NSMeapAsyncHttpClient {
	/**
	 * Headers added to every outgoing request by the request interceptor, filled through
	 * addHeader; the interceptor reads it at send time, so assigning it at the end of the
	 * constructor is enough.
	 */
	final Map<String, String> clientHeaderMap;

	private static final int DEFAULT_CORE_POOL_SIZE = 5;
	private static final int DEFAULT_MAXIMUM_POOL_SIZE = 10;
	private static final int DEFAULT_KEEP_ALIVETIME = 0;
	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
	private static final int DEFAULT_SOCKET_TIMEOUT = 20000;
	private static final int DEFAULT_MAX_CONNECTIONS = 1;
	private static final int DEFAULT_MAX_RETRIES = 5;
	private static final String VERSION = "1.1";
	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	private static final String ENCODING_GZIP = "gzip";
	/**
	 * Static and read only by the constructor, so any value here applies to clients built
	 * afterwards, not to existing ones.
	 */
	private static int maxConnections = DEFAULT_MAX_CONNECTIONS;
	private static int socketTimeout = DEFAULT_SOCKET_TIMEOUT;

	private final DefaultHttpClient httpClient;
	/**
	 * One cache database pool shared by all instances; it is created by the first constructor
	 * call, using that instance's Context.
	 */
	private static NSMeapSQLiteDatabasePool pool;
	private ThreadPoolExecutor threadPool;
	private final HttpContext httpContext;
	/**
	 * Weak keys let a Context be collected without unregistering, and weak Future references drop
	 * finished tasks once nothing else holds them.
	 */
	private final Map<Context, List<WeakReference<Future<?>>>> requestMap;
	/**
	 * Used to open the cache pool, to build request entities, and to check connectivity when
	 * deciding whether cached data may be served.
	 */
	private Context mContext;

	/**
	 * Builds the HTTP stack and executor; the cache pool is created here only when the static pool
	 * is still null.
	 */
	public NSMeapAsyncHttpClient(Context context) {
		this.mContext = context;
		if (pool == null) {
			NSMeapDBParams params = new NSMeapDBParams();
			params.setDbName("cache.db");
			pool = NSMeapSqLiteDataBasePoolFactory.getInstance(mContext,params, true);
		}

		BasicHttpParams params = new BasicHttpParams();

		// With one connection per route and one in total, requests on different worker threads
		// take turns on a single pooled connection. Each one waits up to socketTimeout (20000 ms)
		// to obtain it.
		ConnManagerParams.setTimeout(params, socketTimeout);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(maxConnections));
		ConnManagerParams.setMaxTotalConnections(params,
				DEFAULT_MAX_CONNECTIONS);

		// The same 20000 ms serves as the read timeout and the connect timeout.
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		HttpConnectionParams.setConnectionTimeout(params, socketTimeout);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params,
				DEFAULT_SOCKET_BUFFER_SIZE);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(params,
				System.getProperty("http.agent"));

		// The https scheme starts with NSMeapSSLSocketFactory; setSSLSocketFactory and
		// setSSLTrustKey register a replacement under the same scheme name.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", 443,
				new NSMeapSSLSocketFactory()));

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());

		this.httpClient = new DefaultHttpClient(cm, params);
		this.httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(final HttpRequest request,
					final HttpContext context) {
				// Client-wide headers are added rather than set, so a request that already carries
				// the same header name sends both values.
				for (String key : clientHeaderMap.keySet()) {
					request.addHeader(key, clientHeaderMap.get(key));
				}
				// Gzip is requested only if the caller did not supply its own Accept-Encoding.
				if (!request.containsHeader(HEADER_ACCEPT_ENCODING))
					request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
			}
		});
		this.httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
			@Override
			public void process(final HttpResponse response,
					final HttpContext context) {
				final HttpEntity entity = response.getEntity();
				if (entity == null)
					return;
				// The Content-Encoding elements are compared case-insensitively; the break ensures
				// the entity is wrapped in the decompressing entity at most once.
				final Header encoding = entity.getContentEncoding();
				if (encoding != null) {
					for (HeaderElement element : encoding.getElements()) {
						if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
							response.setEntity(new NSMeapGzipDecompressingEntity(
									response.getEntity()));
							break;
						}
					}
				}
			}
		});

		// Failed executions are retried through NSMeapRetryHandler, constructed with 5.
		this.httpClient.setHttpRequestRetryHandler(new NSMeapRetryHandler(
				DEFAULT_MAX_RETRIES));

		// With core 5, max 10 and a queue of 3, the first 5 concurrent tasks get threads, the next
		// 3 wait in the queue, and up to 5 more threads are added. A 14th concurrent task runs on
		// the calling thread, so sendRequest then blocks its caller. The keep-alive of 0 lets
		// extra threads exit as soon as they are idle.
		this.threadPool = new ThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE,
				DEFAULT_MAXIMUM_POOL_SIZE, DEFAULT_KEEP_ALIVETIME,
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3),
				new ThreadPoolExecutor.CallerRunsPolicy());

		this.requestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
		this.clientHeaderMap = new HashMap<String, String>();
	}

	private HttpEntityEnclosingRequestBase addEntityToRequestBase(
			HttpEntityEnclosingRequestBase requestBase, HttpEntity entity) {
		if (entity != null) {
			requestBase.setEntity(entity);
		}
		return requestBase;
	}

	private static String getUrlWithQueryString(String url,
			NSMeapRequestParams params) {
		if (params != null) {
			String paramString = params.getParamString();
			if (url.indexOf("?") == -1) {
				url += "?" + paramString;
			} else {
				url += "&" + paramString;
			}
		}

		return url;
	}

	/**
	 * Returns null when params is null, which callers pass on so the request has no body.
	 */
	private HttpEntity paramsToEntity(NSMeapRequestParams params) {
		HttpEntity entity = null;

		if (params != null) {
			entity = params.getEntity(mContext);
		}

		return entity;
	}

	public void addHeader(String header, String value) {
		clientHeaderMap.put(header, value);
	}

	/**
	 * Cancels every still-reachable Future recorded for this Context and then forgets the Context.
	 * Requests sent with a null Context were never recorded, so they cannot be cancelled here.
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<WeakReference<Future<?>>> requestList = requestMap.get(context);
		if (requestList != null) {
			for (WeakReference<Future<?>> requestRef : requestList) {
				Future<?> request = requestRef.get();
				if (request != null) {
					request.cancel(mayInterruptIfRunning);
				}
			}
		}
		requestMap.remove(context);
	}

	/**
	 * DELETE has no body, and headers replace any headers already on the request before the
	 * client-wide ones are added.
	 */
	public void delete(Context context, String url, Header[] headers,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		HttpDelete delete = new HttpDelete(url);
		if (headers != null)
			delete.setHeaders(headers);
		sendRequest(httpClient, httpContext, delete, null, responseHandler,
				context);
	}

	public void download(Context context, String url,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		download(context, url, null, responseHandler);
	}

	public void download(Context context, String url,
			NSMeapRequestParams params,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		HttpGet httpGet = new HttpGet(getUrlWithQueryString(url, params));
		sendRequest(httpClient, httpContext, httpGet, null, responseHandler,
				context);
	}

	/**
	 * Without a Context the download is not tracked, so cancelRequests cannot reach it.
	 */
	public void download(String url,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		download(null, url, null, responseHandler);
	}
	
	public void download(String url,NSMeapRequestParams params,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		download(null, url, params, responseHandler);
	}


	/**
	 * Query parameters are appended to the URL rather than sent as a body.
	 */
	public void get(Context context, String url, Header[] headers,
			NSMeapRequestParams params,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		HttpUriRequest request = new HttpGet(getUrlWithQueryString(
				url, params));
		if (headers != null)
			request.setHeaders(headers);
		sendRequest(httpClient, httpContext, request, null, responseHandler,
				context);
	}

	public HttpClient getHttpClient() {
		return this.httpClient;
	}

	public HttpContext getHttpContext() {
		return this.httpContext;
	}

	/**
	 * Sends the whole request string as the single query parameter "d", then adds the protocol
	 * headers. The sign value is the MD5 of the data bean's JSON with the SDK salt on both sides.
	 */
	public void getNomal(NSMeapHttpRequest request,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		NSMeapRequestParams params = new NSMeapRequestParams();
		request.setType(Type.NOM);
		String reqStr = request.toFUllString();
		params.put("d", reqStr);
		HttpGet uriRequest = new HttpGet(getUrlWithQueryString(
				request.getUrl(), params));
		if (!TextUtils.isEmpty(request.getFormat().name())) {
			uriRequest.setHeader("format", request.getFormat().name());
		}
		if (!request.getIsSign()) {
			uriRequest.setHeader("sign", MD5.MD5Hashing(NSMeapSdk.getSalt()
					+ request.getDataBean().toJson() + NSMeapSdk.getSalt()));
		}
		// appToken is sent only once the SDK holds a token.
		if (NSMeapSdk.getAppToken() != null) {
			uriRequest.setHeader("appToken", NSMeapSdk.getAppToken().getValue());
		}
		// A cipher header is sent only for the types "desede" and "rsa"; any other cipher type
		// sends none.
		if ("desede".equals(request.getCipherType())) {
			uriRequest.setHeader("cipher", "desede");
		} else if ("rsa".equals(request.getCipherType())) {
			uriRequest.setHeader("cipher", "rsa");
		}
		// This sets a header literally named "gzip", separate from the Accept-Encoding header
		// added by the interceptor.
		if (request.getIsZip()) {
			uriRequest.setHeader(ENCODING_GZIP, ENCODING_GZIP);
		}
		// Tracked under the client's own Context, so cancelRequests with that Context also cancels
		// these requests.
		sendRequest(httpClient, httpContext, uriRequest, null,
				responseHandler, mContext);

	}

	/**
	 * Sends a POST whose body holds the request and whose URL carries the header string from
	 * getHeaderURL().
	 */
	public void getURL(NSMeapHttpRequest request,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		try {
			request.setType(Type.URL);
			NSMeapRequestParams params = new NSMeapRequestParams();
			params.put(request);
			String url = request.getUrl();
			// Checked before the URL is used, so an empty url fails here with
			// NSMeapHttpRequsetNullException rather than inside HttpPost.
			if (TextUtils.isEmpty(url)) {
				throw new NSMeapHttpRequsetNullException("url is null");
			}
			StringBuffer sb = new StringBuffer(url);
			if (url.indexOf("?") == -1) {
				sb.append(request.getHeaderURL().toFullString());
			} else if (url.indexOf("?") == url.length() - 1) {
				sb.append(request.getHeaderURL().toFullString().replace("?", ""));
			} else {
				sb.append(request.getHeaderURL().toFullString().replace("?", "&"));
			}
			HttpEntityEnclosingRequestBase requestBase = addEntityToRequestBase(
					new HttpPost(sb.toString()), params.getEntity(mContext));
			NSMeapLogger.d(sb.toString());
			sendRequest(httpClient, httpContext, requestBase,
					"application/dataBean", responseHandler, mContext);
		} catch (Throwable t) {
			// Rethrows the original throwable unchanged, checked exceptions included, without
			// declaring them.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Null params or null headers simply leave the body or the header list untouched.
	 */
	public void post(Context context, String url, Header[] headers,
			NSMeapRequestParams params, String contentType,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		HttpEntityEnclosingRequestBase request = new HttpPost(url);
		if (params != null)
			request.setEntity(paramsToEntity(params));
		if (headers != null)
			request.setHeaders(headers);
		sendRequest(httpClient, httpContext, request, contentType,
				responseHandler, context);
	}

	/**
	 * Same header rules as getNomal, but the request travels in the POST body. Headers are added,
	 * not set, so they sit alongside any already on the request.
	 */
	public void postNomal(NSMeapHttpRequest request,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		request.setType(Type.NOM);
		NSMeapRequestParams params = new NSMeapRequestParams();
		params.put(request);
		HttpEntityEnclosingRequestBase requestBase = addEntityToRequestBase(
				new HttpPost(request.getUrl()), params.getEntity(mContext));
		if (!TextUtils.isEmpty(request.getFormat().name())) {
			requestBase.addHeader("format", request.getFormat().name());
		}
		if (!request.getIsSign()) {
			requestBase.addHeader("sign", MD5.MD5Hashing(NSMeapSdk.getSalt()
					+ request.getDataBean().toJson() + NSMeapSdk.getSalt()));
		}
		if (NSMeapSdk.getAppToken() != null) {
			requestBase.addHeader("appToken", NSMeapSdk.getAppToken()
					.getValue());
		}
		if ("desede".equals(request.getCipherType())) {
			requestBase.addHeader("cipher", "desede");
		} else if ("rsa".equals(request.getCipherType())) {
			requestBase.addHeader("cipher", "rsa");
		}
		if (request.getIsZip()) {
			requestBase.addHeader("gzip", "gzip");
		}

		sendRequest(httpClient, httpContext, requestBase,
				"application/dataBean", responseHandler, mContext);

	}

	/**
	 * Builds the URL the same way as getURL and also sends a POST; only the logging differs.
	 */
	public void postURL(NSMeapHttpRequest request,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		try {
			request.setType(Type.URL);
			NSMeapRequestParams params = new NSMeapRequestParams();
			params.put(request);
			String url = request.getUrl();
			NSMeapLogger.d("NSMeapAsyncHttpClient==>postURL()==>url:"+url);
			if (TextUtils.isEmpty(url)) {
				throw new NSMeapHttpRequsetNullException("url is null");
			}
			StringBuffer sb = new StringBuffer(url);
			if (url.indexOf("?") == -1) {
				sb.append(request.getHeaderURL().toFullString());
			} else if (url.indexOf("?") == url.length() - 1) {
				sb.append(request.getHeaderURL().toFullString().replace("?", ""));
			} else {
				sb.append(request.getHeaderURL().toFullString().replace("?", "&"));
			}
			HttpEntityEnclosingRequestBase requestBase = addEntityToRequestBase(
					new HttpPost(sb.toString()), params.getEntity(mContext));
			NSMeapLogger.i("http url = " +sb.toString());
			sendRequest(httpClient, httpContext, requestBase,
					"application/dataBean", responseHandler, mContext);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * A null entity produces a PUT without a body.
	 */
	public void put(Context context, String url, Header[] headers,
			HttpEntity entity, String contentType,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		HttpEntityEnclosingRequestBase request = addEntityToRequestBase(
				new HttpPut(url), entity);
		if (headers != null)
			request.setHeaders(headers);
		sendRequest(httpClient, httpContext, request, contentType,
				responseHandler, context);
	}

	/**
	 * The body carries both the request itself and its full string under "d"; the content type
	 * here is "application/databean" in lower case.
	 */
	public void putNOMAL(NSMeapHttpRequest request,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		request.setType(Type.NOM);
		NSMeapRequestParams params = new NSMeapRequestParams();
		params.put(request);
		String reqStr = request.toFUllString();
		params.put("d", reqStr);
		HttpPut put = new HttpPut(request.getUrl());
		if (!TextUtils.isEmpty(request.getFormat().name())) {
			put.setHeader("format", request.getFormat().name());
		}
		if (!request.getIsSign()) {
			put.setHeader("sign", MD5.MD5Hashing(NSMeapSdk.getSalt()
					+ request.getDataBean().toJson() + NSMeapSdk.getSalt()));
		}
		if (NSMeapSdk.getAppToken() != null) {
			put.setHeader("appToken", NSMeapSdk.getAppToken().getValue());
		}
		if ("desede".equals(request.getCipherType())) {
			put.setHeader("cipher", "desede");
		} else if ("rsa".equals(request.getCipherType())) {
			put.setHeader("cipher", "rsa");
		}
		if (request.getIsZip()) {
			put.setHeader("gzip", "gzip");
		}
		sendRequest(httpClient, httpContext,
				addEntityToRequestBase(put, params.getEntity(mContext)),
				"application/databean", responseHandler, mContext);
	}

	/**
	 * Unlike postURL, the header string goes in an X-URL header, and the URL is used as given.
	 */
	public void putURL(NSMeapHttpRequest request,
			NSMeapAsyncHttpResponseHandler responseHandler) {
		request.setType(Type.URL);
		NSMeapRequestParams params = new NSMeapRequestParams();
		params.put(request);
		HttpPut put = new HttpPut(request.getUrl());
		put.addHeader("X-URL", request.getHeaderURL().toFullString());
		sendRequest(httpClient, httpContext,
				addEntityToRequestBase(put, paramsToEntity(params)),
				"application/databean", responseHandler, mContext);
	}

	/**
	 * Every public send method ends here. The cache is consulted before anything is queued, and a
	 * cache hit returns without touching the network or recording a Future.
	 */
	protected void sendRequest(DefaultHttpClient client,
			HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, NSMeapAsyncHttpResponseHandler responseHandler,
			Context context) {
		NSMeapLogger.d("sendRequest, content-Type:" + contentType);

		// Added rather than set, so a Content-Type already present in the caller's headers stays
		// alongside this one.
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}
		/**
		 * 缓存数据
		 */
		NSMeapSQLiteDatabase database = pool.getSQLiteDatabase();
		NSMeapLogger.d("存在表吗---"+database.hasTable(CacheBean.class));
		if(responseHandler.mRequest != null && database.hasTable(CacheBean.class)){
			// The cache key is the MD5 of the request's JSON, so requests with identical JSON
			// share one entry. Raw requests, whose handler has no mRequest, skip the cache.
			String MD5Sresponse = MD5.MD5Hashing(responseHandler.mRequest.toJson());
			NSMeapLogger.d("MD5加密后的request:"+MD5Sresponse);
			CacheBean cacheBean = new CacheBean();
			cacheBean.setId(MD5Sresponse);
			try {
				CacheBean cachBeans;
				try {
					// Released right after the lookup, so the rest of the decision works only on
					// the loaded entry.
					cachBeans = database.getByKey(cacheBean);
				} finally {
					pool.releaseSQLiteDatabase(database);
				}
				NSMeapLogger.d("时间过期了吗----"+cachBeans);
				if(cachBeans!=null){
					/**
					 * 判断是否强制请求，
					 */
					boolean force = responseHandler.mRequest.isForece();
					// A forced request, or an expired cache entry while the network
					// may be used, goes to the server; otherwise the cached data is served
					if(force || ((Tools.isConnect(mContext) || !responseHandler.mRequest.isResponseOffLine())
							&& (System.currentTimeMillis()-cachBeans.getNowTime())>=(cachBeans.getExpiredTime()*1000L))){
						// Falls through to the network request below; the entry is left in place
						// here.
						NSMeapLogger.i("时间已过期----");
						
					}else{
						//没有过期
						NSMeapLogger.i("时间没有过期----"+cachBeans.getExpiredTime());
						// Only a data-bean handler can receive cached data; a fresh entry with any
						// other handler type returns at the final return without sending anything.
						if(responseHandler instanceof NSMeapDataBeanHttpResponseHandler){
							NSMeapDataBeanHttpResponseHandler rr = (NSMeapDataBeanHttpResponseHandler) responseHandler;
							try {
								NSMeapLogger.d("时间过期了吗-cachBeans.getForm()---"+cachBeans.getForm());
								IDataBeanParser dataBeanParser = null;
								// The stored form picks the parser: exactly "json" uses the json
								// extension, and any other value, null included, uses xml.
								if("json".equals(cachBeans.getForm())){
									dataBeanParser = ExtensionLoader.getExtensionLoader(IDataBeanParser.class).getExtension("json", mContext);
								}else{
									dataBeanParser = ExtensionLoader.getExtensionLoader(IDataBeanParser.class).getExtension("xml", mContext);
								}
								NSMeapHttpResponse nSMeapHttpResponse = NSMeapHttpResponse.build(dataBeanParser.parse(cachBeans.getResponse()));
								// Message code 4 carries status 200, a null and the parsed
								// response, and goes through the handler's own message queue.
								rr.sendMessage(rr.obtainMessage(
										4, new Object[]{200,null,nSMeapHttpResponse}));
								NSMeapLogger.d("时间过期了吗-2---"+cachBeans.getExpiredTime());
								return;
							} catch (FileNotFoundException e) {
								// A parse failure is reported to the handler, and execution then
								// reaches the return below, so no network request is made in that
								// case.
								rr.onFailure(e);
								e.printStackTrace();
							} catch (InstantiationException e) {
								rr.onFailure(e);
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								rr.onFailure(e);
								e.printStackTrace();
							} catch (IOException e) {
								rr.onFailure(e);
								e.printStackTrace();
							}
						}
						return;

					}
				}else{
					NSMeapLogger.i("cachBeans is null.");
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NSMeapDBException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}else{
			pool.releaseSQLiteDatabase(database);
		}
		


		// The network request runs on the executor, or on the calling thread once the pool and
		// queue are full.
		Future<?> request = threadPool.submit(new NSMeapAsyncHttpRequest(
				client, httpContext, uriRequest, responseHandler));

		// Only requests with a Context are recorded, in a list created on first use per Context.
		if (context != null) {
			List<WeakReference<Future<?>>> requestList = requestMap
					.get(context);
			if (requestList == null) {
				requestList = new LinkedList<WeakReference<Future<?>>>();
				requestMap.put(context, requestList);
			}

			requestList.add(new WeakReference<Future<?>>(request));
		}
	}

	public void setBasicAuth(String user, String pass) {
		setBasicAuth(user, pass, AuthScope.ANY);
	}

	/**
	 * Credentials apply to the given scope; the overload above uses AuthScope.ANY, so they are
	 * offered to every host.
	 */
	public void setBasicAuth(String user, String pass, AuthScope scope) {
		UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
				user, pass);
		this.httpClient.getCredentialsProvider().setCredentials(scope,
				credentials);
	}

	public void setConnectionTimeout(int timeout) {
		// Changes the pool wait and the read timeout on the shared params; the connect timeout
		// keeps its constructor value.
		HttpParams httpParams = this.httpClient.getParams();
		ConnManagerParams.setTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
	}

	public void setCookieStore(CookieStore cookieStore) {
		// "http.cookie-store" is the attribute HttpClient reads for cookies, and the context is
		// shared, so every later request through this client uses this store.
		this.httpContext.setAttribute("http.cookie-store", cookieStore);
	}

	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		// Registering "https" again replaces the earlier factory for all later connections.
		this.httpClient.getConnectionManager().getSchemeRegistry()
				.register(new Scheme("https", sslSocketFactory, 443));
	}

	public void setTimeout(int timeout) {
		HttpParams httpParams = this.httpClient.getParams();
		ConnManagerParams.setTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
	}

	/**
	 * Only later submissions use the new executor; tasks already submitted keep running on the old
	 * one.
	 */
	public void setThreadPool(ThreadPoolExecutor threadPool) {
		this.threadPool = threadPool;
	}

	public void setUserAgent(String userAgent) {
		HttpProtocolParams.setUserAgent(this.httpClient.getParams(), userAgent);
	}

	/**
	 * Builds a socket factory from the given trust and key stores and passwords, then replaces the
	 * https scheme; construction failures are rethrown unchecked.
	 */
	public void setSSLTrustKey(KeyStore[] keyTrust, KeyStore[] longTrust,
			String[] passWords) {
		try {
			NSMeapMSSlSocketFactory mSSLSocketFactory = new NSMeapMSSlSocketFactory(
					keyTrust, passWords, longTrust);
			this.httpClient.getConnectionManager().getSchemeRegistry()
					.register(new Scheme("https", 443, mSSLSocketFactory));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so no ClassCastException occurs and the original throwable
		// propagates. The RuntimeException return type only lets callers write "throw
		// sneakyThrow(t)".
		throw (T) thrown;
	}
}
