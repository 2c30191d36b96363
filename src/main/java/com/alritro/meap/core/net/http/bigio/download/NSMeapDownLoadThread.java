/*
 * Downloads one URL on its own thread and resumes from a break point. run calls init, which reads
 * the stored download record to restore the save path, break point and total, or skips the work
 * when the record already says done. download opens the connection with a Range header, settles
 * the file name and path, and writes the record. It then lets FileDownloadHandler copy the body,
 * passing this class as the progress callback. closeDownloadCheck compares progress with total to
 * unzip or install and mark the record OK, or marks it paused. stopDownLoad only sets mState;
 * updateProgress then returns false and the copy loop ends. Progress events are throttled by
 * mUpdateSize and mUpdateTime.
 */
package com.alritro.meap.core.net.http.bigio.download;

import android.content.Context;
import android.text.TextUtils;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.common.ZipUtil;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.common.utils.StringUtil;
import com.alritro.meap.core.net.http.bigio.DataTransferThread;
import com.alritro.meap.core.net.http.bigio.callback.FileDownloadHandler;
import com.alritro.meap.core.net.http.bigio.callback.RequestCallBackHandler;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * <p>
 * Description: 文件下载线程，支持断点续传
 * </p>
 * 
 */
public class NSMeapDownLoadThread extends DataTransferThread implements
        RequestCallBackHandler {
    /**
     * Kept as a field so handleFileName can read its Content-Disposition header after the request.
     */
    private HttpURLConnection mHttpConnection = null;
    /**
     * Empty means no extraction; it is set only for names containing ".zip" or ".ZIP", and
     * closeDownloadCheck branches on it.
     */
    private String unZipPath = ""; // 解压目录
    /**
     * For a finished .apk, true selects silentInstall and false selects installApk.
     */
    private boolean isInstall = false;

    private FileDownloadHandler mFileDownloadHandler = new FileDownloadHandler();
    /**
     * Store for download records, obtained with the custom save directory or null.
     */
    private final NSMeapDownloadHelper mDatabaseHelper;

    // 记录下载文件保存路径
    private String filePath;
    
    /**
     * NSmeap在线下载
     *
     * @param downloadurl
     * @param mCallback
     * @param isInstall
     */
    public NSMeapDownLoadThread(Context mContext, String downloadurl,
            DataTransferThread.NSMeapOnStateChangeListener mCallback,
            boolean isInstall) {
        // With no filePath, handleFileName saves under FilePathUtil's default download directory.
        this.url = downloadurl;
        this.mContext = mContext;
        this.callback = mCallback;
        this.mDatabaseHelper = NSMeapDownloadHelper.getInstance(mContext, null);
        this.isDowload = true;
        this.isInstall = isInstall;
    }

    /**
     * NSmeap下载,传下载文件路径
     * @param downloadurl
     * @param filePath
     * @param mCallback
     * @param isInstall
     */
    public NSMeapDownLoadThread(Context mContext, String downloadurl,String filePath,
            DataTransferThread.NSMeapOnStateChangeListener mCallback,
            boolean isInstall) {
        this.url = downloadurl;
        this.mContext = mContext;
        this.callback = mCallback;
        this.mDatabaseHelper = NSMeapDownloadHelper.getInstance(mContext, filePath);
        this.isDowload = true;
        this.isInstall = isInstall;
        this.filePath = filePath;
        // The save directory is created at construction so the target file can be created inside
        // it later.
        File f = new File(filePath);
        if (!f.exists()){
        	f.mkdirs();
        }
    }
    
    /**
     * 
     * @param fileToken
     * @param serviceUrl
     * @param mCallback
     */
    public NSMeapDownLoadThread(Context mContext, String fileToken, String serviceUrl,
            DataTransferThread.NSMeapOnStateChangeListener mCallback) {
        // Builds "<service url>?handler=download&fileToken=<token>", using NSMeapSdk.getHttpUrl()
        // when no service URL is given; isInstall stays false.
        StringBuffer sBuffer = null;
        if(TextUtils.isEmpty(serviceUrl)){
            sBuffer = new StringBuffer(NSMeapSdk.getHttpUrl());
        }else {
            sBuffer = new StringBuffer(serviceUrl);
        }
        sBuffer.append("?handler=download&fileToken=").append(fileToken);
        this.url = sBuffer.toString();
        this.mContext = mContext;
        this.callback = mCallback;

        this.isDowload = true;
        this.mDatabaseHelper = NSMeapDownloadHelper.getInstance(mContext, null);
    }

    @Override
    public void run() {
        NSMeapLogger.d("NSmeap down thread  run!");
        // init returns false only when the record already shows a finished download, and then
        // nothing is fetched.
        boolean flag = init();
        NSMeapLogger.d("init()---->" + flag);
        if (flag) {
            download();
        }

    }

    /**
     * 获取当前线程中断点,总的大小
     */
    private boolean init() {

        NSMeapDownloadHelper helper = NSMeapDownloadHelper.getInstance(
                mContext, filePath);
        NSMeapDownloadBean bean = helper.getDownLoadBeanByUrl(url);
        // A known URL reuses the stored save path, and the non-null fileName makes handleFileName
        // skip its header lookup.
        if (bean != null) {
            NSMeapLogger.d(url
                    + " : NSmeap down thread bean 已经存在!");
            targetFilePath = bean.getSavePath();
            fileName = NSMeapFileUtil.getFileName(targetFilePath);

            //生成zip文件的解压后的地址
            if (fileName.contains(".zip") || fileName.contains(".ZIP")) {

                // 与首次下载相同, 解压到解压根目录
                unZipPath = FilePathUtil.getDefaultUnzipPath(mContext) + "/";
            }
            
            // breakPoint and progress come from NSMeapDownLoadUtil's size for the saved path,
            // while total comes from the record.
            breakPoint = NSMeapDownLoadUtil.getAlreadyDownLoadSize(targetFilePath);
            progress = breakPoint;
            total = bean.getAllSize();
            // A record still marked DOWNLOADING is reset to PAUSEING before resuming. A record
            // marked OK goes through closeDownloadCheck again, then the thread exits.
            if (bean.getState() == NSMeapDownLoadCommon.DOWNLOAD_STATE_DOWNLOADING) {
                updataDownloadBean(breakPoint,
                        NSMeapDownLoadCommon.DOWNLOAD_STATE_PAUSEING);
            } else if (bean.getState() == NSMeapDownLoadCommon.DOWNLOAD_STATE_OK) {

                NSMeapLogger.d("NSmeap down thread bean  is  exits  down complete!");
                closeDownloadCheck();
                
                return false;
            }
        } else {
            NSMeapLogger.d(url + "NSmeap down thread bean不存在!");
            // With no record the download starts at byte 0, and a null fileName makes
            // handleFileName derive name and path.
            breakPoint = 0;
            fileName = null;
        }
        return true;
    }
    
    
    private void download(){
        try {
            mHttpConnection = breakPointDownload(url, breakPoint);
            // The reported length covers only the remaining bytes, so the break point is added;
            // e.g. 3000 on disk plus 7000 sent gives a total of 10000.
            total = mHttpConnection.getContentLength() + breakPoint;

            final InputStream input = mHttpConnection.getInputStream();
            // Must run before prepareDatabase and handleInput, since it sets the targetFilePath
            // they record and write to.
            handleFileName();

            // 准备数据准备/更新数据库记录
            prepareDatabase();
            onStateUpdate(1, null);
            // A break point above 0 makes the handler append to the existing file instead of
            // overwriting it.
            File resultFile = mFileDownloadHandler.handleInput(input, this,targetFilePath,breakPoint > 0);
            
            onStateUpdate(0, null);
            
            // handleInput also returns the file when stopped early, so closeDownloadCheck decides
            // between complete and paused from the file length.
            if(resultFile != null && resultFile.exists())
            {
                progress = (int)resultFile.length();
                // 下载完成后检查现在的进度
                closeDownloadCheck();
            }
            else 
            {
                // 在下载返回文件为空说明没有下载完成, 可能该停止了
                File file = new File(targetFilePath);
                
                // Without a result, the file on disk still decides; when none exists the thread
                // only reports a stop.
                if(file != null && file.exists())
                {
                    progress = (int)file.length();
                    // 下载完成后检查现在的进度
                    closeDownloadCheck();
                }
                else
                {
                    NSMeapLogger.e("STOPPED === " + url);
                    onStateUpdate(5, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // targetFilePath may still be null if the failure came before handleFileName.
            File file = null;
            if(targetFilePath != null)
            {
                file = new File(targetFilePath);
            }
            // 异常出现时记录已下载的进度(暂停状态), 以便续传; 出错时不视为下载完成
            if(file != null && file.exists())
            {
                // The partial length is stored as PAUSEING so the next start resumes from it; a
                // failure is never treated as complete.
                progress = (int)file.length();
                updataDownloadBean(progress,
                        NSMeapDownLoadCommon.DOWNLOAD_STATE_PAUSEING);
            }
            error = "下载错误";
            NSMeapLogger.e("FAILURE === " + url + ", error = " + error);
            // Failure is reported first, then the stop, so listeners see both events.
            onStateUpdate(3, null);
           
            // 如果出错直接终止.
            NSMeapLogger.e("STOPPED === " + url);
            onStateUpdate(5, null);
        }
    }
    
    
    /**
     * 
     * 获得URl连接，并计算断点大小
     * 
     * @param urlStr
     * @param breakPoint
     * @return
     * @throws IOException
     */
    public HttpURLConnection breakPointDownload(String urlStr, int breakPoint)
            throws IOException {
        URL url = new URL(urlStr.trim());
        ((HttpURLConnection) url.openConnection()).disconnect();
        HttpURLConnection conn = (HttpURLConnection) url
                .openConnection();
        // Resuming asks for "bytes=<breakPoint>-", e.g. "bytes=3000-" for everything from byte
        // 3000 onward, and marks isResume.
        if (breakPoint > 0) {
            isResume = true;
            // Set Header "Range"
            conn.setRequestProperty("RANGE", "bytes=" + breakPoint + "-");
            conn.setRequestProperty("Accept",
                    "image/gif,image/x-xbitmap,application/msword,*/*");
        }
        return conn;
    }
    
    /**
     * 获取文件名
     */
    private void handleFileName() {
        String fileNameHeader = mHttpConnection.getHeaderField("Content-Disposition");
        NSMeapLogger.i("fileNameHeader : " + fileNameHeader);
        
        // Only runs when no record supplied a name, so resumed downloads keep their original path.
        if (fileName == null) {
        	fileName = NSMeapDownLoadUtil.getFileNameFromHeader(fileNameHeader);
            // Any directory part of the header name is dropped, and "." or ".." are rejected, so
            // the file stays inside the save directory.
            if (fileName != null) {
                // 只保留文件名部分, 不带目录
                fileName = new File(fileName).getName();
                if (".".equals(fileName) || "..".equals(fileName)) {
                    fileName = null;
                }
            }

            // 从HTTP响应头获取不到文件名, 则从下载地址获取
            if (TextUtils.isEmpty(fileName)) {
                // Falls back to the last URL segment, e.g. ".../pkg/app.zip" gives "app.zip", with
                // characters illegal in file names removed.
                fileName = this.url.substring(this.url.lastIndexOf("/") + 1);
                fileName = StringUtil.removeIllegalFileChars(fileName);
            }

            // The constructor's filePath takes priority over the default download directory.
            if (!TextUtils.isEmpty(filePath)) {
                this.targetFilePath = filePath + File.separator + fileName;
            } else {
                this.targetFilePath = FilePathUtil.getDefaultDownLoadPath(mContext) + File.separator + fileName;
            }
            
            NSMeapLogger.d( "--->" + targetFilePath);
            // 此处只获取新的解压路径
            if (fileName.contains(".zip") || fileName.contains(".ZIP")) {
                // Every zip download extracts to the default unzip root.
                if (fileName.lastIndexOf(".") != -1) {
                    unZipPath = FilePathUtil.getDefaultUnzipPath(mContext) + "/";
                } else {
                    unZipPath = FilePathUtil.getDefaultUnzipPath(mContext) + "/";
                }
            }
        }
    }
    
    /**
     * 
     * 插入或更新数据库中的下载记录，并计算进度更新间隔
     * 
     */
    private void prepareDatabase(){
        
        // When no record exists for the URL one is inserted; otherwise the existing record is set
        // to DOWNLOADING with the current break point.
        if (breakPoint == 0) {

            if (mDatabaseHelper.getDownLoadBeanByUrl(url) == null) {
                NSMeapLogger.d("download thread dbbean insert :" + url);
                insertDownloadBean();
            } else {
                // 针对没有完成下载的和没有解压的内容
                NSMeapLogger.d("download thread dbbean update :" + url);
                updataDownloadBean(breakPoint,
                        NSMeapDownLoadCommon.DOWNLOAD_STATE_DOWNLOADING);
            }
        } else if (breakPoint > 0) {

            if (mDatabaseHelper.getDownLoadBeanByUrl(url) == null) {
                NSMeapLogger.d("download thread dbbean insert");
                insertDownloadBean();
            } else {
                NSMeapLogger.d("download thread dbbean update");
                // 针对没有完成下载的和没有解压的内容
                updataDownloadBean(breakPoint,
                        NSMeapDownLoadCommon.DOWNLOAD_STATE_DOWNLOADING);
            }
        }
        // Splits total into UPDATA_PROGRESSBAR_TIMES steps and starts the step count past what is
        // already on disk; e.g. total 614000 and break point 30700 give a step size of 1000 and a
        // step count of 30.
        mUpdateSize = total * 1.0 / NSMeapDownLoadCommon.UPDATA_PROGRESSBAR_TIMES;
        mUpdateTime = (int) (breakPoint / mUpdateSize);
    }
    
    /**
     * 下载完成后检查所有流程
     */
    private void closeDownloadCheck()
    {
        NSMeapLogger.i("当前已经下载的file长度 = " + progress + ", 下载完成后file大小 = " + total);
        NSMeapLogger.w("closeDownloadCheck >>>　LOADING === progress = " + progress + " ,total = " + total + ", rate = " + rate);
        // A progress event is sent before the result is decided, so the final byte count reaches
        // listeners.
        onStateUpdate(2, null);
        // 文件已下载完毕
        if (progress >= total && total > 0) {
            
            // 1.如果文件需要解压查看解压目录及文件是否存在
            if(!TextUtils.isEmpty(unZipPath))
            {
                // Completion requires a positive total and progress at or above it. Zip files are
                // extracted and the result is broadcast; otherwise only names containing ".apk" or
                // ".APK" are installed.
                if(unZip())
                {
                    NSMeapDownLoadUtil.sendZipBroadcast(mContext, true, true, url);
                }
                else
                {
                    NSMeapDownLoadUtil.sendZipBroadcast(mContext, true, false, url);
                }
            }   
            else
            {
                if (fileName != null && (fileName.contains(".apk") || fileName.contains(".APK"))) 
                {
                    if (isInstall) 
                    {
                        silentInstall();
                    } else 
                    {
                        installApk();
                    }
                }
            }
            // 2.2文件不需要解压看状态下载完毕，需要的话解压完毕
            updataDownloadBean(progress, NSMeapDownLoadCommon.DOWNLOAD_STATE_OK);
            // The record becomes OK only after extraction or install has run, and the completion
            // event comes after that.
            onStateUpdate(4, null);
            NSMeapLogger.d("download thread down  complete");

        } else {
            // 文件没有下载完毕可能是网络原因或进程中止，此时的状态是中断状态
            NSMeapLogger.d("before STOPPED bean update, progress = "
                    + progress + ", state = DOWNLOAD_STATE_PAUSEING");
            // Short of total, the record stays resumable as PAUSEING, followed by a stop event.
            updataDownloadBean(progress,
                    NSMeapDownLoadCommon.DOWNLOAD_STATE_PAUSEING);
            NSMeapLogger.w("STOPPED === " + url);
            onStateUpdate(5, null);            
        }
    }
    
    /**
     * 安装APK
     * 
     * @return
     */
    private boolean installApk() {
        
        NSMeapLogger.d("download thread install apk  savePath:" + targetFilePath);            
        return AppUtil.autoInstallApk(mContext, targetFilePath);
    }
    
    /**
     * 静默安装
     */
    private void silentInstall() {
        AppUtil.slientInstall(targetFilePath);
    }
    
    /**
     * 解压zip
     * 
     * @return
     */
    private boolean unZip() {

        // The record moves to UNZIP and a start broadcast goes out before extraction, so listeners
        // see extraction begin.
        updataDownloadBean(progress,
                NSMeapDownLoadCommon.DOWNLOAD_STATE_UNZIP);
        NSMeapDownLoadUtil.sendZipBroadcast(mContext, false, false, url);
        // 进行解压缩
        NSMeapLogger.d("download thread zip  unzip  unZipPath" + unZipPath);
        NSMeapLogger.i("targetFilePath ： " + unZipPath);
        return ZipUtil.unZipResourcePackage(targetFilePath, unZipPath);
        
    }
    
    /**
     * 数据库更新
     * 
     * @param start
     * @param state
     */
    private void updataDownloadBean(int start, int state) {
        // Each update rewrites the record from the current total, targetFilePath and unZipPath,
        // changing only the byte count and state given.
        mDatabaseHelper
                .updataDownloadBean(NSMeapDownLoadUtil
                        .getDownloadBean(
                                url,
                                total,
                                start,
                                state,targetFilePath,unZipPath));
    }

    /**
     * 数据库插入
     */
    private void insertDownloadBean() {
        mDatabaseHelper.insertDownLoadInfo(NSMeapDownLoadUtil
                .getDownloadBean(
                        url,
                        total,
                        progress,
                        NSMeapDownLoadCommon.DOWNLOAD_STATE_DOWNLOADING,targetFilePath,unZipPath));
    }
    
    /**
     * 停止下载线程
     */
    public void stopDownLoad() {
        // Only sets the flag: the copy loop ends at its next updateProgress call, after the
        // current read and write.
        mState = DataTransferThread.State.STOPPED;
    }
    
    /**
     * 供外部调用用于实现类似以前的大量进度更新回调操作
     */
    @Override
    public boolean updateProgress(int uploadSize, int downloadSize, boolean discontinuance)
    {
        // With no callback or once stopped, progress is left unchanged. A final or initial report
        // (discontinuance true) is always sent; otherwise one is sent only once progress reaches
        // mUpdateSize × mUpdateTime. With step 1000 and count 30 that is at 30000 bytes, then
        // 31000, and so on.
        if(callback != null && mState != DataTransferThread.State.STOPPED)
        {
            progress = downloadSize;
            
            if(discontinuance)
            {
                NSMeapLogger.d("LOADING === progress = " + progress + " ,total = " + total + ", rate = " + rate);
                onStateUpdate(2, null);
                mUpdateTime++;
            }
            else if (progress >= (mUpdateSize * mUpdateTime))
            {
                NSMeapLogger.d("LOADING === progress = " + progress + " ,total = " + total + ", rate = " + rate);
                onStateUpdate(2, null);
                mUpdateTime++;
            }
        }
        
        // Returning false makes FileDownloadHandler close the file and return early.
        return mState != DataTransferThread.State.STOPPED;
    }

}
