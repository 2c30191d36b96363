/*
 * Static helpers for the resumable download code: checking and sizing the saved file, building a
 * download record, pulling a file name from a Content-Disposition header, and broadcasting unzip
 * progress. deleteDownLoadInfoByUrl ties the pieces together. It stops the URL's download through
 * the service binder, deletes the saved file, then removes the record through
 * NSMeapDownloadHelper, using mSaveApkPath as the database directory.
 */
package com.alritro.meap.core.net.http.bigio.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alritro.meap.core.util.NSMeapLogger;

import java.io.File;

/**
 * 下载库工具类
 */
public class NSMeapDownLoadUtil {

    /**
     * 检查是否已经有下载过的文件
     */
    public static boolean checkAlreadyDownFile(String filePath) {
        File file = new File(filePath);
        // exists() is also true for a directory, so a folder at this path counts as an already
        // downloaded file.
        return file.exists();
    }

    /**
     * 通过Url结束此下载信息
     * 
     * @param mContext
     * @param mSaveApkPath
     * @param mUrl
     * @param mDownLoadBinder
     */
    public static void deleteDownLoadInfoByUrl(Context mContext, String mSaveApkPath,
            String mUrl, NSMeapDownLoadService.DownloadBinder mDownLoadBinder) {
        // 删除 之前的 下载线程
        mDownLoadBinder.stopDownLoad(mUrl);
        // 删除下载的文件
        String filePath = NSMeapDownloadHelper.getInstance(mContext, mSaveApkPath)
                .getSavePathByUrl(mUrl);
        // The save path is read from the record before the record is deleted below; in the reverse
        // order the lookup would return null and the file would stay on disk. A null path means no
        // record, so no file is deleted.
        if (null != filePath) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
                NSMeapLogger.d("delte file success! : " + filePath);
            }
        }
        NSMeapLogger.d("delte file : " + filePath);
        // 删除下载数据库内容
        NSMeapDownloadHelper.getInstance(mContext, mSaveApkPath).deleteDownLoadBeanByUrl(mUrl,
                null);
    }

    /**
     * 获取已经下载的数据大小
     * 
     * @return
     */
    public static int getAlreadyDownLoadSize(String filePath) {
        // Returns 0 for a null path or a missing file. length() is a long; above 2147483647 bytes
        // the int cast keeps only the low 32 bits, so the result can come out negative.
        int downLoadedSize = 0;
        if (null != filePath) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    downLoadedSize = (int)file.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return downLoadedSize;
    }

    /**
     * 根据参数 生成javabean
     * 
     * @param mUrl : 下载的路径
     * @param allSize : 总大小
     * @param downLoadSize : 已经下载的大小
     * @param downState : 下载的状态
     * @param apkPath : 保存下载数据的路径
     * @return
     */
    public static NSMeapDownloadBean getDownloadBean(String mUrl, int allSize, int downLoadSize,
            int downState, String apkPath, String mSaveApkUnzipPath) {
        // fileName and rate stay unset (null and 0), and downLoadSize becomes the record's
        // progress.
        NSMeapDownloadBean mDownloadBean = new NSMeapDownloadBean();
        mDownloadBean.setUrl(mUrl);
        mDownloadBean.setAllSize(allSize);
        mDownloadBean.setProgress(downLoadSize);
        mDownloadBean.setState(downState);
        mDownloadBean.setSavePath(apkPath);
        mDownloadBean.setUnZipPath(mSaveApkUnzipPath);
        return mDownloadBean;
    }

    /**
     * 从服务器返回值中获取filename
     * 
     * @param contentDisposition
     * @return
     */
    public static String getFileNameFromHeader(String contentDisposition) {
        String file_header = "filename";
        String fileName = null;
        // Example: for attachment; filename="a.zip" the split gives attachment and
        // filename="a.zip". The second part holds both markers, the text after its first = is
        // "a.zip", and removing the quotes gives a.zip. Spaces after = are kept, and the last
        // matching part wins, so a later filename*= part would replace it. The result is null when
        // the header is empty or no part matches.
        if (!TextUtils.isEmpty(contentDisposition)) {
            String[] values = contentDisposition.split(";");
            for (String value : values) {
                if (value.contains(file_header) && value.contains("=")) {
                    fileName = value.split("=", 2)[1];
                    fileName = fileName.replace("\"", "");
                }
            }
        }
        return fileName;
    }

    /**
     * 发送解压广播
     * 
     * @param mContext
     * @param isFinish : 解压是否结束
     * @param isSuccess : 解压是否成功
     * @param mUrl :当前接入的url
     */
    public static void sendZipBroadcast(Context mContext, boolean isFinish, boolean isSuccess,
            String mUrl) {
        // There are three outcomes. When not finished, the begin action is sent with only
        // update_url. When finished, the finish action is sent with unzip_tag_name set to
        // unzip_success or unzip_fail. isSuccess is ignored while isFinish is false.
        if (isFinish) {
            if (isSuccess) {
                // 解压成功，发送成功信息
                Intent intent = new Intent();
                intent.setAction("com.jq.finish.unzip");
                intent.putExtra("update_url", mUrl);
                intent.putExtra("unzip_tag_name", "unzip_success");
                mContext.sendBroadcast(intent);
                NSMeapLogger.d("down   unzip");
            } else {
                Intent intent = new Intent();
                intent.setAction("com.jq.finish.unzip");
                intent.putExtra("update_url", mUrl);
                intent.putExtra("unzip_tag_name", "unzip_fail");
                mContext.sendBroadcast(intent);
                NSMeapLogger.d("down  zip");
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("com.jq.begin.unzip");
            intent.putExtra("update_url", mUrl);
            mContext.sendBroadcast(intent);
        }
    }
}
