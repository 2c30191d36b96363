/*
 * Wraps DownloadManager in a one-call download flow. download records the url and file name, shows
 * a non-cancelable progress dialog and starts a DownloadThread. That thread reports to a
 * DownloadResultHandler, which cleans up and notifies the caller's Handler. All three classes
 * share this object's package-visible fields, so download sets url, fileName, savePath and
 * callback before the thread starts. A NewFunctionInfo set beforehand supplies the displayed name
 * and the expected size.
 */
package com.brirevia.mbank.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.NewFunctionInfo;
import com.brinevik.utils.ProgressDialogFactory;
import com.brinevik.utils.ToastUtils;

import java.io.File;

/**
 * 对DownloadManager的封装
 *
 */
public final class FileDownloader {
    protected String savePath = "";
    /**
     * Message codes used only between DownloadThread and DownloadResultHandler; the caller's
     * callback instead receives 0 for success and 1 for failure.
     */
    int successWhat = 1;
    int failWhat = 3;
    ProgressDialog progressDialog;
    JsPackageInstaller webResources = new JsPackageInstaller();
    Activity activity;
    DownloadManager downloadManager;
    /**
     * Built while the constructor runs, so results are handled on the looper of the thread that
     * created this downloader.
     */
    Handler resultHandler = new DownloadResultHandler(this);
    Handler callback;
    String url;
    String fileName;
    Message message;
    NewFunctionInfo functionInfo;

    public FileDownloader(Activity ac) {
        super();
        this.activity = ac;
        downloadManager = DownloadManager.getInstance(activity);
    }

    private static boolean deleteFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * Deletes a directory tree depth-first and stops at the first entry that cannot be removed,
     * leaving the rest in place. A missing path or a non-directory gives false.
     */
    private boolean deleteDirectory(String dir) {
        boolean flag = false;
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            flag = true;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
            if (flag) {
                flag = dirFile.delete();
            }
        }
        return flag;
    }

    public final void setFunctionInfo(NewFunctionInfo functionInfo) {
        this.functionInfo = functionInfo;
    }

    public final void download(final String url, Handler callback) {
        this.url = url;
        int index = url.lastIndexOf("/");
        fileName = index > 0 ? url.substring(index + 1, url.length()) : "";
        this.callback = callback;
        // Only proceeds when external storage is mounted. Otherwise a toast is shown and the
        // callback is never notified.
        if (Environment.getExternalStorageState().equals("mounted")) {
            savePath = Environment.getExternalStorageDirectory().getPath() + AppConfig.downloadDir;
            if (progressDialog == null) {
                activity.getResources().getString(R.string.download_progress_txt);
                progressDialog = ProgressDialogFactory.create(activity);
            }
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            new DownloadThread(this).start();
        } else {
            ToastUtils.showShort(activity, "未发现SD卡，请插入SD卡");
        }
    }

    /**
     * Deletes a file or a whole directory tree. Returns false if the path does not exist or if
     * anything in it could not be deleted.
     */
    public final boolean removePath(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            flag = false;
        } else if (file.isFile()) {
            flag = deleteFile(path);
        } else {
            flag = deleteDirectory(path);
        }
        return flag;
    }
}
