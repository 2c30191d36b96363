/*
 * Asks a server whether a newer app build or resource package exists, then drives the download.
 * checkUpdate stores the mode flag, the caller's handler and an optional listener, and then
 * checkVersion sends the version request. The HTTP callbacks and most download callbacks become
 * Messages on mHandler, so parsing, dialogs and toasts run on the thread that owns mHandler's
 * looper. A success reply goes through hasNewVersion to updateApp (a dialog, then the APK
 * download) or to updateRes (an optional dialog, then updateResThread). Download outcomes go to
 * the listener and are relayed to the caller's handler, or shown as toasts when no handler was
 * given.
 */
package com.alritro.meap.core.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.common.ToastUtil;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.bigio.DataTransferThread;
import com.alritro.meap.core.net.http.bigio.download.NSMeapDownLoadThread;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.NSMeapToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 功能描述：实现检查APP的更新
 * 
 */
public class NSMeapUpdateManager {

    /**
     * Used to build the request, the dialogs, the toasts and the file paths. Since AlertDialog and
     * ProgressDialog are shown with it, it must be a context that can host windows, such as an
     * Activity.
     */
    final Context mContext;
    /**
     * Created on MSG_NEW_VERSION_START and dismissed on MSG_NEW_VERSION_FINISH. The finish case
     * relies on the start message arriving first, because only that case assigns this field.
     */
    ProgressDialog progressDialog;
    /**
     * Guards only the app download. It is set true in that download's onStart and false on
     * success, failure or stop, and it is checked when the update button is tapped, so a second
     * tap does not start a parallel download.
     */
    boolean appIsLoading = false;

    // false更新资源包,true更新APP
    private boolean type = false;

    // 定义处理内容
    private final int MSG_NEW_VERSION_SUCCESS = 100; // 返回成功
    /**
     * Codes 100 to 103 only travel between the HTTP callbacks and mHandler; none of them is
     * relayed to the caller's handler.
     */
    private final int MSG_NEW_VERSION_FAILURE = 101; // 返回失败
    private final int MSG_NEW_VERSION_START = 102; // 返回开始
    private final int MSG_NEW_VERSION_FINISH = 103; // 返回结束

    /**
     * Progress messages carry "url" and "progress" in their Bundle, but mHandler has no case for
     * this code, so they end in the default branch.
     */
    private final int MSG_DOWNLOAD_ING = 200; // 正在下载
    /**
     * Codes 202, 203, 400 and 401 are copied unchanged into messages for the caller's handler, so
     * that handler must switch on these same numbers. Their Bundles hold "url", plus "path" or
     * "error" where set.
     */
    private final int MSG_DOWNLOAD_APP_FINISH = 202; // 下载app完成
    private final int MSG_DOWNLOAD_RES_FINISH = 203; // 下载资源包完成
    private final int MSG_DOWNLOAD_ERROR = 400; // 下载出现错误
    private final int MSG_DOWNLOAD_STOP = 401; // 下载停止

    /**
     * Caller-supplied handler set by checkUpdate. When it is null, download outcomes are shown as
     * toasts instead of being relayed.
     */
    Handler handler;

    /**
     * Optional listener that receives each download callback before this class posts its own
     * message. Only the four-argument checkUpdate sets it; the other overload leaves any earlier
     * value in place.
     */
    DataTransferThread.NSMeapOnStateChangeListener mListener;

    public NSMeapUpdateManager(Context context) {
        mContext = context;
    }

    /**
     * 功能描述：请求服务器，获取需要更新APP的信息.
     * 
     * @param platformType
     *            平台类型
     */
    private void checkVersion(String platformType) {
        NSMeapHttpRequest request = NSMeapHttpRequest.get();
        // The head names the remote interface and the method getAppVersion that this request
        // targets.
        request.getHead()
                .setInteface("com.alritro.meap.manager.api.IManager")
                .setMethod("getAppVersion");
        // App mode sends version "1" and the installed version name, which AppUtil gets for this
        // package.
        if (type) {
            request.getBody()
                    .putParameter("appKey",
                            mContext.getPackageName()).putParameter("deviceType",
                            "android").putParameter("version", "1")
                    .putParameter("platformType", platformType)
                    .putParameter("versionNumber",
                            AppUtil.getAppVersionName(mContext, mContext
                                    .getPackageName()));
        } else {
            // Resource mode sends the hybrid package version instead. The unpacked copy under the
            // app path wins over the copy bundled in assets. "0" is sent when neither file yields
            // a value or a lookup throws, because the variable is assigned only after a lookup
            // returns.
            String hybrid_version = "0";
            try {
                String filePath_hybrid_version = FilePathUtil.getAppPath(mContext)
                        + "/unZip/www/config_hybrid_version.properties";
                // Each lookup is called twice, once for the null test and once for the value.
                if (NSMeapFileUtil.getValueFromFileKey(mContext,
                        filePath_hybrid_version, "hybrid_version_code") != null) {
                    hybrid_version = (String) NSMeapFileUtil.getValueFromFileKey(
                            mContext, filePath_hybrid_version,
                            "hybrid_version_code");
                    NSMeapLogger.i("hybrid_version_sdCard :: " + hybrid_version);
                } else if (NSMeapFileUtil.getValueFromAssetsKey(mContext,
                        "www/config_hybrid_version.properties", "hybrid_version_code") != null) {
                    hybrid_version = (String) NSMeapFileUtil.getValueFromAssetsKey(
                            mContext, "www/config_hybrid_version.properties",
                            "hybrid_version_code");
                    NSMeapLogger.i("hybrid_version_assets :: " + hybrid_version);
                } else {
                    hybrid_version = "0";
                }
                NSMeapLogger.i("hybrid_version :: " + hybrid_version);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Same parameters as app mode except version "0" and the hybrid version as
            // versionNumber.
            request.getBody()
                    .putParameter("appKey",
                            mContext.getPackageName()).putParameter("deviceType",
                            "android").putParameter("version", "0")
                    .putParameter("platformType", platformType)
                    .putParameter("versionNumber",
                            hybrid_version);
        }

        // create a new NSMeapHttpClient entity.
        NSMeapHttpClient httpClient = new NSMeapHttpClient(mContext);

        // The response handler callbacks only post messages to mHandler. All UI work for the check
        // therefore happens in mHandler.handleMessage, not on whatever thread the client calls
        // them from.
        httpClient.post(request, new NSMeapDataBeanHttpResponseHandler(
                request, mContext) {

            @Override
            public void onFailure(Exception error, String content) {
                // The exception itself goes into msg.obj so the failure case in mHandler can pick
                // a toast by its type.
                super.onFailure(error, content);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_NEW_VERSION_FAILURE;
                msg.obj = error;
                NSMeapLogger.e("返回失败MESSAGE信息："+msg.toString());
                NSMeapLogger.e("返回失败MESSAGE信息："+content);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                // mHandler uses the finish message to dismiss the progress dialog that the start
                // message created.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_NEW_VERSION_FINISH;
                mHandler.sendMessage(msg);
                super.onFinish();
            }

            @Override
            public void onStart() {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_NEW_VERSION_START;
                mHandler.sendMessage(msg);
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, Object obj) {
                super.onSuccess(statusCode, headers, obj);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_NEW_VERSION_SUCCESS;
                // obj is expected to be an NSMeapHttpResponse; hasNewVersion checks this and only
                // logs when it is not.
                msg.obj = obj;
                NSMeapLogger.i("返回成功MESSAGE信息："+msg.toString());
                mHandler.sendMessage(msg);
            }

        });
    }

    /**
     * 功能描述：判断是否具有新版本
     * 
     * @param message
     */
    final void hasNewVersion(Message message) {
        // The whole body sits inside one try. Any exception while reading the reply, such as a
        // failed cast or a missing URL key, is printed, and the check ends without a dialog.
        try {
            if (message.obj instanceof NSMeapHttpResponse) {
                NSMeapHttpResponse httpResponse  = (NSMeapHttpResponse) message.obj;
                // A reply carries either a result bean or an error bean. The result path decides
                // on the update; the error path only toasts the server's "message" value.
                DataBean resultBean = httpResponse.getBody().getResponseBean();
                if (resultBean != null) {
                    NSMeapLogger.i("resultBean::  " + resultBean.toJson());
                    String versionNumber = "";
                    if (resultBean.getEndpointValue("versionNumber") != null) {
                        versionNumber = (String) resultBean
                                .getEndpointValue("versionNumber");
                        NSMeapLogger.d("versionNumber::  " + versionNumber);
                    } else {
                        NSMeapLogger.i("versionNumber is null.");
                    }
                    boolean enforce = false;
                    // Only a value whose string form is exactly "1" forces the update. An Integer
                    // 1 or the String "1" gives true, while "true" or "01" gives false.
                    if (resultBean.getEndpointValue("enforce") != null) {
                        if (resultBean.getEndpointValue("enforce").toString()
                                .equals("1")) {
                            enforce = true;
                        }
                    }
                    String versionToken = "";
                    // versionToken is the update signal. A non-empty trimmed token means an update
                    // exists; an empty or missing one leads only to a log line.
                    if (resultBean.getEndpointValue("versionToken") != null) {
                        versionToken = resultBean.getEndpointValue(
                                "versionToken").toString().trim();
                        NSMeapLogger.d("versionToken ::  " + versionToken);
                    } else {
                        NSMeapLogger.i("versionToken is null.");
                    }
                    String versionUrl = "";
                    // versionUrl takes precedence over appUrl. If both are absent, the toString
                    // call throws and the outer catch ends the check.
                    if (resultBean.getEndpointValue("versionUrl") != null) {
                        versionUrl = resultBean.getEndpointValue("versionUrl")
                                .toString().trim();
                    } else {
                        versionUrl = resultBean.getEndpointValue("appUrl")
                                .toString().trim();
                    }
                    String updateTitle;
                    // A missing or empty promptInfo or versionDesc falls back to fixed defaults,
                    // so the dialogs below receive non-empty text.
                    if (resultBean.getEndpointValue("promptInfo") != null) {
                        updateTitle = (String) resultBean
                                .getEndpointValue("promptInfo");
                        NSMeapLogger.i("updateTitle ::  " + updateTitle);
                        if (updateTitle.equals("")) {
                            updateTitle = "APP版本更新";
                        }
                    } else {
                        updateTitle = "APP版本更新";
                        NSMeapLogger.i("updateTitle is null.");
                    }
                    String versionDesc;
                    if (resultBean.getEndpointValue("versionDesc") != null) {
                        versionDesc = (String) resultBean
                                .getEndpointValue("versionDesc");
                        NSMeapLogger.i("versionDesc ::  " + versionDesc);
                        if (versionDesc.equals("")) {
                            versionDesc = "APP更新";
                        }
                    } else {
                        versionDesc = "APP更新";
                        NSMeapLogger.i("versionDesc is null.");
                    }
                    // type is the value stored by the latest checkUpdate call, so the reply is
                    // read in the mode that call requested.
                    if (type) {
                        // 如果存在版本号，提示进行更新
                        if (!versionToken.equals("")) { // 资源包或者APP有更新
                            updateApp(updateTitle, versionDesc, versionUrl,
                                    enforce);
                        } else { // 无更新
                            NSMeapLogger.i("versionToken is null.");
                        }
                    } else {
                        if (!versionToken.equals("")) { // 资源包或者APP有更新
                            // Resource mode also passes versionNumber, which updateResThread
                            // stores after a successful copy; it is "" when the reply lacks it.
                            updateRes(updateTitle, versionDesc, versionUrl,
                                    versionNumber, enforce);
                        } else { // 无更新
                            NSMeapLogger.i("versionToken is null.");
                        }
                    }
                } else {
                    DataBean error = httpResponse.getBody().getErrorBean();
                    if (error != null) {
                        NSMeapLogger.i("errorBean::  " + error.toJson());
                        String message2 = (String) error
                                .getEndpointValue("message");
                        NSMeapToast.showToast(mContext, message2);
                    }
                }
            } else {
                NSMeapLogger.e("msg.obj不是NSMeapHttpResponse实例。");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 功能描述：提示对话框，包括更新信息，取消和更新按钮.
     * 
     * @param updateTitle
     * @param versionDesc
     * @param versionUrl
     * @param enforce
     */
    private void updateApp(String updateTitle, String versionDesc,
            final String versionUrl, boolean enforce) {
        // Builds the update prompt; the download starts only from the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(updateTitle);
        builder.setMessage(versionDesc);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A download thread is built on every tap but started only when appIsLoading is
                // false. Its callbacks forward to mListener first and then post to mHandler.
                NSMeapDownLoadThread loadThread = new NSMeapDownLoadThread(
                        mContext, versionUrl, new DataTransferThread.NSMeapOnStateChangeListener() {
                            @Override
                            public void onWaiting(String url) {
                                NSMeapLogger.d("waiting==" + url);
                                
                                if (mListener != null) {
                                    mListener.onWaiting(url);
                                }
                            }

                            @Override
                            public void onStart(String url, String filename) {
                                NSMeapLogger.d("beginDownload==" + url);
                                if (mListener != null) {
                                    mListener.onStart(url, filename);
                                }
                                Message msg = mHandler.obtainMessage();
                                // Code 201 has no named constant and no case in mHandler, so this
                                // start message reaches the default branch and is not relayed.
                                msg.what = 201; // 开始下载
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                                // appIsLoading becomes true only here, when the download reports
                                // that it has started, not when the thread is launched.
                                appIsLoading = true;
                            }

                            @Override
                            public void onSuccess(String url, String path,
                                    String filename) {
                                NSMeapLogger.d("completeDownload==" + path);
                                if (mListener != null) {
                                    mListener.onSuccess(url, path, filename);
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = MSG_DOWNLOAD_APP_FINISH;
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("path", path);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                                // Clearing the flag lets the user tap update again after this
                                // download ends; onFailure and onStop clear it as well.
                                appIsLoading = false;
                            }

                            @Override
                            public void onLoading(String url,
                                    int fileSizeMax, int progress, int fileSize) {
                                NSMeapLogger.d("updateProgressBar==" + progress);
                                if (mListener != null) {
                                    mListener.onLoading(url, fileSizeMax,
                                            progress, fileSize);
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = MSG_DOWNLOAD_ING;
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putInt("progress", progress);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure(String url,
                                    String downloadError) {
                                appIsLoading = false;
                                NSMeapLogger.d("downloadError==" + downloadError);
                                if (mListener != null) {
                                    mListener.onFailure(url, downloadError);
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = MSG_DOWNLOAD_ERROR;
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("error", downloadError);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onStop(String url) {
                                appIsLoading = false;
                                NSMeapLogger.d("stopDownload==" + url);
                                if (mListener != null) {
                                    mListener.onStop(url);
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = MSG_DOWNLOAD_STOP;
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                            }

                        }, false);
                // A tap while an earlier download is running only shows a toast, and the thread
                // just built is left unstarted.
                if (appIsLoading) {
                    ToastUtil.getInstance().showToast(mContext, "正在更新...");
                } else {
                    loadThread.start();
                }
                
            }
        });
        // With no negative button and cancelling disabled, an enforced update dialog can only be
        // left through its update button.
        if (!enforce) {
            builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        Dialog noticeDialog = builder.create();
        // 强制更新时对话框不可取消
        if (enforce) {
            noticeDialog.setCancelable(false);
            noticeDialog.setCanceledOnTouchOutside(false);
        }
        noticeDialog.show();
    }

    /**
     * 
     * 功能描述：下载资源包
     * 
     * @param url
     *            下载地址
     * @param versionCode
     *            版本号
     */
    private void updateRes(final String updateTitle, final String versionDesc,
            final String url, final String versionCode, final boolean enforce) {
        // An enforced resource update skips the prompt and downloads at once; otherwise the user
        // confirms first. There is no appIsLoading check here, so each confirmation starts a new
        // download.
        if (enforce) {
            updateResThread(url, versionCode);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            // These fallbacks apply only to null or empty text. hasNewVersion already puts in its
            // own non-empty defaults, so they are not reached from that path.
            if (TextUtils.isEmpty(updateTitle)) {
                dialog.setTitle("应用数据更新");
            } else {
                dialog.setTitle(updateTitle);
            }
            if (TextUtils.isEmpty(versionDesc)) {
                dialog.setMessage("应用数据更新");
            } else {
                dialog.setMessage(versionDesc);
            }
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    // Confirming starts the download thread; the AlertDialog closes itself after
                    // the button handler runs.
                    updateResThread(url, versionCode);
                }
            });
            dialog.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            dialog.create().show();
        }
    }

    /**
     * 
     * 功能描述：定义下载资源包的线程
     * 
     * @param url
     *            下载地址
     * @param versionCode
     *            版本号
     */
    final void updateResThread(final String url, final String versionCode) {
        // Starts the download at once. Callbacks forward to mListener and then post to mHandler,
        // and onSuccess also copies the package into the app path before reporting.
        new NSMeapDownLoadThread(mContext, url, new DataTransferThread.NSMeapOnStateChangeListener() {
            @Override
            public void onWaiting(String url) {
                NSMeapLogger.d("waitDownload==" + url);
                
                if (mListener != null) {
                    mListener.onWaiting(url);
                }
            }

            @Override
            public void onStart(String url, String filename) {
                NSMeapLogger.d("beginDownload==" + url);
                if (mListener != null) {
                    mListener.onStart(url, filename);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 201; // 开始下载
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String url, String path, String filename) {
                NSMeapLogger.d("completeDownload==" + path);
                if (mListener != null) {
                    mListener.onSuccess(url, path, filename);
                }

                // unPath ends as the app path after a full copy, or as filePath when copying
                // throws. filePath is the unzip folder once it has been computed, or the raw
                // download path before that. unPath stays "" when path is null, and it is what the
                // caller receives under "path".
                String filePath = path;
                String unPath = "";
                if (path != null) {
                    NSMeapLogger.i("path::  " + path);

                    try {
                        // 以下载文件名(去掉扩展名)作为目录名
                        String fileName = NSMeapFileUtil.getFileName(path);
                        // The folder name is the file name minus its last extension. For a file
                        // name res_v2.zip it is res_v2, so files are taken from <unzip
                        // path>/res_v2/ and copied to <app path>/res_v2/. A name with no dot makes
                        // substring throw, and the RuntimeException branch catches that.
                        String fileBNMae = fileName.substring(0,
                                fileName.lastIndexOf("."));
                        filePath = FilePathUtil.getDefaultUnzipPath(mContext)
                                + "/" + fileBNMae + "/";
                        NSMeapLogger.i("filePath::  " + filePath);
                        // 将解压目录中的文件整个拷贝到应用目录下，覆盖原有文件
                        File srcFile = new File(filePath);
                        File dstFile = new File(
                                FilePathUtil.getAppPath(mContext)
                                        + "/"
                                        + fileBNMae + "/");
                        NSMeapFileUtil.copyDirectory(srcFile, dstFile);
                        unPath = FilePathUtil.getAppPath(mContext);
                        // The version is saved only after copyDirectory returns, so a copy that
                        // throws leaves the previously stored smallVersion in place.
                        SharedUtil.putString(mContext,
                                "versionCode",
                                "smallVersion",
                                versionCode);
                    } catch (RuntimeException e) {
                        // Both catch branches report filePath; they differ only in the text they
                        // log.
                        NSMeapLogger.e("FileNotFoundException");
                        unPath = filePath;
                    } catch (Exception e) {
                        NSMeapLogger.e("IOException");
                        unPath = filePath;
                    }
                }

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DOWNLOAD_RES_FINISH;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("path", unPath);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onLoading(String url, int fileSizeMax, int progress, int fileSize) {
                NSMeapLogger.d("updateProgressBar==" + progress);
                if (mListener != null) {
                    mListener.onLoading(url, fileSizeMax, progress, fileSize);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DOWNLOAD_ING;
                Bundle bundle = new Bundle();
                // The resource progress message carries an empty url, unlike the app download's
                // progress message.
                bundle.putString("url", "");
                bundle.putInt("progress", progress);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String url, String downloadError) {
                NSMeapLogger.e("downloadError==" + downloadError);
                if (mListener != null) {
                    mListener.onFailure(url, downloadError);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DOWNLOAD_ERROR;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("error", downloadError);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onStop(String url) {
                NSMeapLogger.d("stopDownload==" + url);
                if (mListener != null) {
                    mListener.onStop(url);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DOWNLOAD_STOP;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

        }, false).start();

    }

    /**
     * 消息处理
     */
    final Handler mHandler = new Handler() {
        // Runs on the looper of the thread that created this manager, because the Handler is built
        // with the no-argument constructor. All dialog and toast work for the check and the
        // downloads is done here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_NEW_VERSION_SUCCESS: // 返回成功
                NSMeapLogger.i("检查版本更新成功");
                hasNewVersion(msg);
                break;

            case MSG_NEW_VERSION_FAILURE: // 返回失败
                NSMeapLogger.i("检查版本更新失败");
                // The exception types are checked in order, so the first match picks the toast.
                // Unknown hosts get the network hint, and unmatched types get a generic failure
                // text.
                if (msg.obj != null) {
                    if (msg.obj instanceof ConnectException) {
                        NSMeapLogger.i("ConnectException");
                        NSMeapToast.showToast(mContext, "检查版本更新失败，连接超时，请检查您的手机网络");
                    } else if (msg.obj instanceof ConnectTimeoutException) {
                        NSMeapLogger.i("ConnectTimeoutException");
                        NSMeapToast.showToast(mContext, "检查版本更新失败，连接超时，请检查您的手机网络");
                    } else if (msg.obj instanceof SocketTimeoutException) {
                        NSMeapLogger.i("SocketTimeoutException");
                        NSMeapToast.showToast(mContext, "检查版本更新失败，连接超时，请检查您的手机网络");
                    } else if (msg.obj instanceof HttpHostConnectException) {
                        NSMeapToast.showToast(mContext, "检查版本更新失败，请检查您的手机网络");
                    } else if (msg.obj instanceof UnknownHostException) {
                        NSMeapToast.showToast(mContext, "检查版本更新失败，请检查您的手机网络");
                    } else {

                        NSMeapToast.showToast(mContext, "检查版本更新失败");
                    }
                } else {
                    NSMeapLogger.e("msg.obj is null.");
                }
                break;

            case MSG_NEW_VERSION_START: // 返回开始
                // A new dialog is created at every check start, replacing the field's previous
                // reference.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("正在检测版本信息");
                progressDialog.show();
                break;

            case MSG_NEW_VERSION_FINISH: // 返回结束
                progressDialog.dismiss();
                break;

            // Finish, error and stop messages are copied, with their Bundle, into a message of the
            // same code on the caller's handler. Without a caller's handler, only a toast is
            // shown.
            case MSG_DOWNLOAD_APP_FINISH:
                if (handler != null) {
                    Message msgApp = handler.obtainMessage();
                    msgApp.what = MSG_DOWNLOAD_APP_FINISH;
                    msgApp.setData(msg.getData());
                    handler.sendMessage(msgApp);
                } else {
                    NSMeapToast.showToast(mContext, "应用下载完成");
                }
                break;
            case MSG_DOWNLOAD_RES_FINISH:
                
                // This toast appears on every resource finish, whether or not the message is
                // relayed below.
                NSMeapToast.showToast(mContext, "资源文件下载完成，正在跳转…2");

                if (handler != null) {
                    Message msgRes = handler.obtainMessage();
                    msgRes.what = MSG_DOWNLOAD_RES_FINISH;
                    msgRes.setData(msg.getData());
                    handler.sendMessage(msgRes);
                } else {
                    NSMeapToast.showToast(mContext, "资源文件下载完成，正在跳转…");
                }

                break;
            case MSG_DOWNLOAD_ERROR:

                if (handler != null) {
                    Message msgError = handler.obtainMessage();
                    msgError.what = MSG_DOWNLOAD_ERROR;
                    msgError.setData(msg.getData());
                    handler.sendMessage(msgError);
                } else {
                    NSMeapToast.showToast(mContext, "下载出错："
                            + msg.getData().getString("error"));
                }

                break;

            case MSG_DOWNLOAD_STOP:
                if (handler != null) {
                    Message msgStop = handler.obtainMessage();
                    msgStop.what = MSG_DOWNLOAD_STOP;
                    msgStop.setData(msg.getData());
                    handler.sendMessage(msgStop);
                } else {
                    NSMeapToast.showToast(mContext, "更新已停止");
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 功能描述：检查APP当前版本号，并从服务端获取更新APP的版本号.
     */
    public void checkUpdate(Handler handler, boolean type, String platformType) {
        // type and handler must be set before checkVersion, which reads type to build the request;
        // the reply is later read with whatever type is current. This overload keeps any listener
        // set by an earlier call.
        this.type = type;
        this.handler = handler;
        checkVersion(platformType);
    }

    /**
     * 功能描述：检查APP当前版本号，并从服务端获取更新APP的版本号.
     */
    public void checkUpdate(Handler handler, boolean type, String platformType,
                            DataTransferThread.NSMeapOnStateChangeListener listener) {
        // Works like the three-argument form but also replaces mListener; passing null stops
        // forwarding.
        this.type = type;
        this.handler = handler;
        this.mListener = listener;
        checkVersion(platformType);
    }

}
