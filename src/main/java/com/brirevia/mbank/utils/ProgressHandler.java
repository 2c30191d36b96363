/*
 * Receives progress messages from DownloadManager and drives a horizontal progress dialog stored
 * on the manager. Code 0 sets the maximum and shows the dialog, 1 updates progress, 2 dismisses
 * and drops it, and -1 reads an error string.
 */
package com.brirevia.mbank.utils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final DownloadManager manager;

    ProgressHandler(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // 如果当前线程没有被中断
        if (!Thread.currentThread().isInterrupted()) {
            // The dialog is created lazily on the first message and again after code 2 has cleared
            // it. Each download therefore gets a fresh dialog showing the manager's current
            // display name.
            if (manager.progressDialog == null) {
                manager.progressDialog = new ProgressDialog(DownloadManager.context);
                // 设置水平进度条
                manager.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // 设置对话框标题
                manager.progressDialog.setTitle("提示");
                manager.progressDialog.setMessage("正在下载 " + manager.displayName + "，请稍候...");
                manager.progressDialog.setIndeterminate(false);
                manager.progressDialog.setCancelable(false);// 设置不可取消
            }

            switch (msg.what) {
                case 0: // 开始下载
                    // 设置总进度
                    manager.progressDialog.setMax(manager.totalBytes / 1024);
                    // 显示进度条
                    manager.progressDialog.show();
                    // 设置当前已完成的进度
                    manager.progressDialog.setProgress(manager.downloadedBytes / 1024);
                    break;

                case 1: // 更新中
                    manager.progressDialog.setProgress(manager.downloadedBytes / 1024);
                    break;

                case 2: // 下载结束
                    manager.progressDialog.dismiss();
                    manager.progressDialog = null;
                    break;

                case -1: // 发生错误
                    String error = msg.getData().getString("error");
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
