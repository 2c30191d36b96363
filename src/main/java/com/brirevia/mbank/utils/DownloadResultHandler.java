/*
 * Handles the outcome that DownloadThread posts. It turns the downloader's success or failure code
 * into a toast, dismisses the progress dialog and forwards a plain result to the caller's Handler:
 * 0 for success and 1 for failure.
 */
package com.brirevia.mbank.utils;

import android.os.Handler;
import android.os.Message;

import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

final class DownloadResultHandler extends Handler {
    final FileDownloader downloader;

    DownloadResultHandler(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        Message returnMsg = new Message();
        StringBuffer stringBuffer = new StringBuffer();
        if (downloader.functionInfo != null) {
            stringBuffer.append(downloader.functionInfo.getFuncName());
        }

        // On success the downloaded zip is deleted from the save path, along with any entry named
        // like it without ".zip". By this point the thread has already unpacked the archive.
        if (downloader.successWhat == msg.what) {
            // 下载成功
            downloader.removePath(downloader.savePath + downloader.fileName.replace(".zip", ""));
            downloader.removePath(downloader.savePath + downloader.fileName);
            returnMsg.what = 0;
            stringBuffer.append("下载成功");
        } else if (downloader.failWhat == msg.what) {
            // 下载失败
            returnMsg.what = 1;
            stringBuffer.append("下载失败");
            // A failure reason, such as the storage message set by the thread, is appended only
            // when present and non-empty.
            if (msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
                stringBuffer.append("," + msg.obj);
            }
        }

        ToastUtils.showLong(downloader.activity, stringBuffer.toString());

        if (downloader.progressDialog != null) {
            downloader.progressDialog.dismiss();
        }
        if (downloader.callback != null) {
            downloader.callback.sendMessage(returnMsg);
        }
    }
}
