/*
 * Bound Android service that starts and stops NSMeapDownLoadThread instances through its binder.
 * Running threads live in the static map NSMeapDownloadThreadManager.mDownLoadThreads, keyed by
 * URL, which holds at most one thread per URL. Starting a URL that is already present stops and
 * replaces the old thread. Unbinding stops every thread and empties the map.
 */
package com.alritro.meap.core.net.http.bigio.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alritro.meap.core.net.http.bigio.DataTransferThread;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.netstate.NSMeapNetWorkUtil;

import java.util.Iterator;

/**
 * 下载服务
 * 
 */

public class NSMeapDownLoadService extends Service
{
	
	/**
	 * Created on the first bind and reused afterwards, so every client gets the same binder.
	 */
	private DownloadBinder myBinder;
	
	
	@Override
	public IBinder onBind(Intent intent)
	{
		NSMeapLogger.d("NSmeap down service  DownloadBinder!");
	    if(myBinder == null)
	    {
	        myBinder = new DownloadBinder();
	    }
		return myBinder;
	
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		NSMeapLogger.d("NSmeap down service onCreate  initDownLoadBean");
		
	}
	
	
	
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		NSMeapLogger.d("NSmeap down service  Unbind!");
		// Unbinding stops all downloads; myBinder was set in onBind before any unbind can happen.
		this.myBinder.stopAllDownLoad();
		return super.onUnbind(intent);
	}
	
	public class DownloadBinder extends Binder
	{
	    /**
	     * 删除下载的Thread
	     * 
	     * @param Url
	     */
	    public void deleteDownLoad(String Url)
	    {
	        // The thread is stopped and its map entry removed, so the URL can be started afresh.
	        this.stopDownLoad(Url);
	        NSMeapDownloadThreadManager.mDownLoadThreads.remove(Url);
	    }
	    
	    /**
	     * 通过URL开始下载文件
	     * 
	     * @param downloadUrl
	     */
	    public void startDownLoadByUrl(String downloadUrl, boolean silentInstall, DataTransferThread.NSMeapOnStateChangeListener callback)
	    {
	        // With no network, the callback gets a failure and then a stop, and no thread is
	        // created, so callback must not be null here.
	        if (!NSMeapNetWorkUtil.isNetworkConnected(NSMeapDownLoadService.this.getApplicationContext()))
	        {
	            NSMeapLogger.w("网络不可用");
	            callback.onFailure(downloadUrl, "网络不可用");
	            callback.onStop(downloadUrl);
	            return;
	        }
	        // An existing thread for the same URL is stopped and dropped first, keeping one thread
	        // per URL.
	        if(NSMeapDownloadThreadManager.mDownLoadThreads.containsKey(downloadUrl))
	        {
	            NSMeapDownloadThreadManager.mDownLoadThreads.get(downloadUrl).stopDownLoad();
	            NSMeapDownloadThreadManager.mDownLoadThreads.remove(downloadUrl);
	        }
	        // The service itself is the Context the thread uses for its paths, its records and
	        // installs.
	        NSMeapDownLoadThread downLoadThread = new NSMeapDownLoadThread(NSMeapDownLoadService.this, downloadUrl, callback, silentInstall);
	        NSMeapDownloadThreadManager.mDownLoadThreads.put(downloadUrl, downLoadThread);
	        NSMeapLogger.d("NSmeap down service NSMeapDownLoadCommon.mDownLoadThreads add  url:" + downloadUrl);
	        downLoadThread.start();
	    }
	        
	    /**
	     * 停止所有下载的线程
	     */
	    public void stopAllDownLoad()
	    {

	        // Each thread is only flagged to stop inside the loop, and the map is cleared once
	        // afterwards, so the key iterator is not disturbed by removals.
	        Iterator<String> iterator = NSMeapDownloadThreadManager.mDownLoadThreads.keySet().iterator();
	        while (iterator.hasNext())
	        {
	            String url = iterator.next();
	            NSMeapDownloadThreadManager.mDownLoadThreads.get(url).stopDownLoad();
	            NSMeapLogger.d("NSmeap down service NSMeapDownLoadCommon.mDownLoadThreads stop  url:" + url);
	        }
	        NSMeapDownloadThreadManager.mDownLoadThreads.clear();
	    }
	    
	    /**
	     * 根据URL停止下载
	     * 
	     * @param Url
	     */
	    public void stopDownLoad(String Url)
	    {
	        // An unknown URL does nothing.
	        NSMeapDownLoadThread downLoadThread = NSMeapDownloadThreadManager.mDownLoadThreads.get(Url);
	        if (downLoadThread != null)
	        {
	        	NSMeapLogger.d("not null");
	            downLoadThread.stopDownLoad();
	            NSMeapDownloadThreadManager.mDownLoadThreads.remove(Url);
	        }
	    }
	}
	
}
