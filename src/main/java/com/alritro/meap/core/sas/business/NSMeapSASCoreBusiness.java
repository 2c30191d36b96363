/*
 * Collects launch and online-time statistics and sends them, keeping a local queue for failures.
 * doLaunch and doOperation build a UserActionLog, turn it into a DataBean and send it with GET. If
 * the send fails, the bean's JSON is stored as a RequestEntity row tagged by kind. checkLocalData
 * later runs checkSqlData through the Handler, which rereads every row, rebuilds the matching
 * request from its tag and resends it with POST. isFirstLaunch and doFirstLaunch read and write a
 * shared-preference marker.
 */
package com.alritro.meap.core.sas.business;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.sas.config.SASConfig;
import com.alritro.meap.core.sas.core.NSMeapSASCore;
import com.alritro.meap.core.sas.core.NSMeapSASManager;
import com.alritro.meap.core.sas.db.entity.RequestEntity;
import com.alritro.meap.core.sas.model.UserActionLog;
import com.alritro.meap.core.sas.utils.LocationUtil;
import com.alritro.meap.core.sas.utils.LogUtil;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabasePool;
import com.alritro.meap.core.util.db.NSMeapSqLiteDataBasePoolFactory;

import org.apache.http.Header;

import java.util.List;

/**
 * Builds launch and usage-time statistics and sends them. A copy of each is kept in the
 * RequestEntity table when sending fails, until a resend is answered.
 */
public class NSMeapSASCoreBusiness {

	private final Context mContext;
	/**
	 * Made with no looper argument, so it is bound to the looper of the thread that builds this
	 * object; that thread needs a looper, and checkSqlData runs on it.
	 */
	private Handler mHanlder= new Handler();
	
	/**
	 * Tags stored with each queued row. checkSqlData builds an OperationRequest only for the
	 * operation tag and a LaunchRequest for every other tag.
	 */
	static String SAS_REQUEST_TAG_FIRST_LAUNCH = "first_launch";
	static String SAS_REQUEST_TAG_ACTION_LAUNCH = "action_launch";
	static String SAS_REQUEST_TAG_ACTION_OPERATION = "action_operation";
	
	/**
	 * Pool used by the constructor, saveRequestEntity and checkSqlData; each database taken from
	 * it is given back with releaseSQLiteDatabase.
	 */
	final NSMeapSQLiteDatabasePool mSASDao;
	
	/**
	 * When true, every resend reply is also shown as a toast.
	 */
	public boolean debug = false;
	
	public NSMeapSASCoreBusiness(Context context){
		this.mContext = context;
		mSASDao = NSMeapSqLiteDataBasePoolFactory.getInstance(mContext);
		NSMeapSQLiteDatabase db =  mSASDao.getSQLiteDatabase();
		// Creates the queue table up front so later inserts and queries find it.
		if(!db.hasTable(RequestEntity.class)){
			LogUtil.i("创建表 RequestEntity, "+db.creatTable(RequestEntity.class));
		}
		mSASDao.releaseSQLiteDatabase(db);
	}
	
	/**
	 * 是否首次启动
	 */
	public boolean isFirstLaunch() {
		String launchTag = SharedUtil.getString(mContext, SASConfig.SAS_FILE_NAME,SASConfig.SAS_KEY_FIRSTLAUNCH);
		// Only an empty stored string counts as a first launch; doFirstLaunch writes a non-empty
		// marker.
		if(launchTag.equals("")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 保存第一次启动的标志
	 */
	public void doFirstLaunch(){
		SharedUtil.putString(mContext, SASConfig.SAS_FILE_NAME,SASConfig.SAS_KEY_FIRSTLAUNCH, SAS_REQUEST_TAG_FIRST_LAUNCH);
	}
	
	/**
	 * 启动数据统计
	 */
	public void doLaunch(){
		NSMeapLogger.d("应用launch");
		UserActionLog userActionLog = new UserActionLog();
		//构建通用头部
		userActionLog.initData(mContext);
		UserActionLog.Launch launch = new UserActionLog.Launch();
		launch.setAppVersion(AppUtil.getAppVersionName(mContext));
		launch.setSessionId(NSMeapSASCore.getSid());
		LocationUtil locationUtil = new LocationUtil();
		locationUtil.init(mContext);
		launch.setLongitude(locationUtil.getLon() + "");
	    launch.setLatitude(locationUtil.getLat() + "");
	    //关闭定位
	    if(locationUtil.getLocationStat()){
	    	locationUtil.closeLocation();
	    }
	    
		launch.setAppAccess(AppUtil.getAccess(mContext));
		launch.setDeviceVersion(AppUtil.getOSV());
		launch.setCreateTime(AppUtil.getCurrentTime());
		launch.setAppKey(AppUtil.getAppKey(mContext));
		userActionLog.getBody().setLaunch(launch);
		try {
			// Final so the failure callback can capture this same bean and queue its JSON.
			final DataBean data = userActionLog.getDataBean("launchs",AppUtil.getDeviceId(mContext));
			LaunchRequest launchRequest = new LaunchRequest(mContext,data);
			NSMeapHttpClient client= new NSMeapHttpClient(mContext);
			// The first send uses get, while checkSqlData resends stored rows with post.
			client.get(launchRequest, new NSMeapDataBeanHttpResponseHandler(launchRequest,
					mContext) {
				protected void onSuccess(int statusCode, Header[] headers, Object response) {
					super.onSuccess(statusCode, headers, response);
				};
				public void onFailure(Exception e, String content) {
					super.onFailure(e, content);
					// The URL is stored empty because the resend rebuilds the request from the
					// tag, so only the data and the tag matter.
					saveRequestEntity("", data.toJson(), SAS_REQUEST_TAG_ACTION_LAUNCH);
				};
			});
		} catch (Exception e) {
			// Any failure while building or sending is only printed, and nothing is queued.
			e.printStackTrace();
		}
	}
	
	/**
	 * 统计用户使用时间
	 */
	 public void doOperation(){
		 NSMeapLogger.d("应用Operation");
		 UserActionLog userActionLog = new UserActionLog();
		 //构建通用头部
		 userActionLog.initData(mContext);
		 UserActionLog.Operation operation = new UserActionLog.Operation();
		 operation.setSessionId(NSMeapSASCore.getSid());
		 // The app time from NSMeapSASManager is narrowed to int with intValue.
		 operation.setOnlineTime(NSMeapSASManager.getAppTime().intValue());
		 operation.setCreateTime(AppUtil.getCurrentTime());
		 operation.setAppKey(AppUtil.getAppKey(mContext));
		 userActionLog.getBody().setOperation(operation);
		 try {
			 final DataBean data = userActionLog.getDataBean("operations",AppUtil.getDeviceId(mContext));
			 OperationRequest operationRequest = new OperationRequest(mContext,data);
			 NSMeapHttpClient client= new NSMeapHttpClient(mContext);
			 client.get(operationRequest, new NSMeapDataBeanHttpResponseHandler(operationRequest,
						mContext) {
					protected void onSuccess(int statusCode, Header[] headers, Object response) {
						super.onSuccess(statusCode, headers, response);
					};
					public void onFailure(Exception e, String content) {
						super.onFailure(e, content);
						saveRequestEntity("", data.toJson(), SAS_REQUEST_TAG_ACTION_OPERATION);
					};
				});
			
		 } catch (Exception e) {
			e.printStackTrace();
		 }
	 }
	 
	/**
	 * 保存数据请求
	 * @param url 请求的url
	 * @param data 请求的数据
	 * @param tag 请求的标志位
	 */
	private void saveRequestEntity(String url, String data, String tag) {
		LogUtil.i("保存请求数据");
		LogUtil.i("\turl :: " + url);
		LogUtil.i("\tdata :: " + data);
		LogUtil.i("\ttag :: " + tag);
		NSMeapSQLiteDatabase db = mSASDao.getSQLiteDatabase();
		// With no database connection the record is only logged and then lost.
		if(db == null){
			LogUtil.e("数据连接为null");
			return;
		}
		if(!db.hasTable(RequestEntity.class)){
			LogUtil.i("创建表 RequestEntity, "+db.creatTable(RequestEntity.class));
		}
		RequestEntity requestEntity = new RequestEntity();
		requestEntity.setUrl(url);
		requestEntity.setData(data);
		requestEntity.setTag(tag);
		// Records when the row was queued, in epoch milliseconds; the event's own time is inside
		// data.
		requestEntity.setTimestamp(System.currentTimeMillis());
		db.insert(requestEntity);
		mSASDao.releaseSQLiteDatabase(db);
	}
	
    final void showToast(String message){
    	Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Queues the scan on mHanlder instead of running it in the caller.
     */
    public void checkLocalData(){
    	//检测本地数据库是否有数据没有发送服务器
    		mHanlder.post(new Runnable() {
				
				@Override
				public void run() {
					checkSqlData();		
				}
			});
    }
    
	/**
	 * 检查本地数据库是否有数据
	 */
	final void checkSqlData(){
		LogUtil.i("检查数据库是否有数据");
		NSMeapSQLiteDatabase db = mSASDao.getSQLiteDatabase();
		if(db == null){
			LogUtil.e("db == null 数据库连接为空");
			return;
		}
		try{
			// A null selection and null arguments load every queued row.
			List<RequestEntity> list = db.query(RequestEntity.class, null, null);
			// Released before the resends start, because each success callback takes its own
			// connection from the pool to delete its row.
			mSASDao.releaseSQLiteDatabase(db);
			if(list !=null &&list.size() >0 ){
				LogUtil.i("本地有数据，有" + list.size() +"条数据");
				for (final RequestEntity entity : list) {
					LogUtil.i("data :: " + entity.getData());
					try {
						// A row that fails to parse or send is caught below and skipped, and the
						// loop goes on to the next row.
						DataBean dataBean = new JacksonDataBeanParser().parse(entity.getData());
						// For example, a row tagged action_operation becomes an OperationRequest,
						// while action_launch, first_launch or a null tag becomes a LaunchRequest.
						NSMeapHttpRequest launchRequest = SAS_REQUEST_TAG_ACTION_OPERATION.equals(entity.getTag()) ? new OperationRequest(mContext,dataBean) : new LaunchRequest(mContext,dataBean);
						NSMeapHttpClient client= new NSMeapHttpClient(mContext);
						// Each row gets its own client and handler, so the resends run
						// independently and may finish in any order.
						client.post(launchRequest, new NSMeapDataBeanHttpResponseHandler(launchRequest, mContext){
							
							@Override
							public void onFailure(Exception exception, String content) {
								// A failed resend is only logged, and the row stays for the next
								// checkLocalData.
								super.onFailure(exception, content);
								LogUtil.e("请求失败！onFailure,content=" +content);
							}
							
							
							@Override
							public void onSuccess(int statusCode,
									Header[] headersArray, Object content) {
								super.onSuccess(statusCode, headersArray, content);
								// mRequest is the request held by the base handler.
								LogUtil.i("result: "+content+",url = "+mRequest.getUrl());
								if(debug){
									showToast("res = "+content);
								}
								// Only a parsed reply counts as delivered; other outcomes keep the row.
								if(statusCode == SUCCESS_DATABEAN_MESSAGE){
									// The tag only chooses the log line and toast; every row that
									// gets this status is deleted whatever its tag.
									if(entity.getTag()!=null && entity.getTag().equals(SAS_REQUEST_TAG_FIRST_LAUNCH)){
										LogUtil.i("第一次启动，设备信息发送成功！");
									}else if(entity.getTag()!=null && entity.getTag().equals(SAS_REQUEST_TAG_ACTION_LAUNCH)){
										LogUtil.i("用户操作，启动信息发送成功！");
										showToast("发送启动数据成功！");
									}else if(entity.getTag()!=null && entity.getTag().equals(SAS_REQUEST_TAG_ACTION_OPERATION)){
										showToast("发送操作时长数据成功！");
										LogUtil.i("用户操作，操作时长统计发送成功！");
									}
									// A new connection is taken here because the one used for the
									// scan was already released.
									NSMeapSQLiteDatabase db = mSASDao.getSQLiteDatabase();
									if(db.delete(entity)){
										LogUtil.i("删除本地数据成功！");
									}
									mSASDao.releaseSQLiteDatabase(db);
									
									
								}else{
									// The row is kept, so a later check sends it again.
									LogUtil.e("请求失败！statusCode="+statusCode);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
