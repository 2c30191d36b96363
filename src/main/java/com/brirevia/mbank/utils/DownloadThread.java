/*
 * Background worker started by FileDownloader.download. It makes sure the save directory exists
 * and asks the shared DownloadManager to fetch the url. It then hands the zip to
 * JsPackageInstaller to unpack under the app's package directory. The outcome is reported by
 * posting successWhat or failWhat to the downloader's result handler.
 */
package com.brirevia.mbank.utils;

import android.os.Looper;

import com.brinevik.utils.StringUtils;

import java.io.File;

final class DownloadThread extends Thread {
    final FileDownloader downloader;

    DownloadThread(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper so that code run from it can create Handlers.
        Looper.prepare();
        try {
            // 创建缓存目录
            if (!new File(downloader.savePath).exists()) {
                // mkdir creates only the last path segment, so the parent directory must already
                // exist.
                new File(downloader.savePath).mkdir();
            }

            // 功能模块信息中有文件大小时，使用该大小
            int fileSize = 0;
            if (downloader.functionInfo != null && !StringUtils.isEmpty(downloader.functionInfo.getFileSize())) {
                // The size string must parse as an int; a non-numeric value throws and ends in the
                // catch-all failure branch below.
                fileSize = Integer.valueOf(downloader.functionInfo.getFileSize());
                downloader.downloadManager.setDisplayName(downloader.functionInfo.getFuncName());
            }

            // A false return from the manager is reported to the user as insufficient storage
            // space.
            if (!downloader.downloadManager.downloadFile(downloader.url, downloader.savePath, fileSize)) {
                downloader.message = downloader.resultHandler.obtainMessage(downloader.failWhat);
                downloader.message.obj = "存储空间不足";
                downloader.message.sendToTarget();
            } else {
                String cacheDir = downloader.activity.getPackageName();
                String destStr = "data/data/" + cacheDir;
                downloader.webResources.descrambleZip(downloader.savePath + downloader.fileName, destStr);
                downloader.message = downloader.resultHandler.obtainMessage(downloader.successWhat);
                downloader.message.sendToTarget();
            }
        } catch (Exception e) {
            String errorMessage = String.valueOf(e.getMessage());
            downloader.message = downloader.resultHandler.obtainMessage(downloader.failWhat);
            downloader.message.sendToTarget();
        }
    }
}
