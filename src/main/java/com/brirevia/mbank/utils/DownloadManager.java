/*
 * Downloads a URL into a local file while reporting progress through a Handler. downloadFile takes
 * the file name from the last path segment and checks free storage against three times the
 * download size. It then copies the stream in 1 KB reads, sending what=0 at start, 1 after each
 * read, and 2 at the end or on failure. The byte counters are instance fields reachable by
 * ProgressHandler through the instance passed to it. getInstance keeps one shared instance.
 */
package com.brirevia.mbank.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.brinevik.utils.CommonUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadManager {
    private static DownloadManager instance;

    public AssetUtils assetUtils;
    private Handler progressHandler;
    /**
     * 文件名
     */
    private String fileName;
    int downloadedBytes, totalBytes;
    /**
     * 1,048,576 bytes (1024 × 1024), the unit both sides of the space check are measured in.
     */
    private double blockSize = 1.048576E6D;
    /**
     * Factor applied to the download size before comparing with free space.
     */
    private final double ratio = 3.0D;
    /**
     * 每次从输入流中读取的字节数是1k
     */
    private int bufferSize = 1024;


    ProgressDialog progressDialog;
    // 显示名称
    String displayName = "";
    static Context context;

    /**
     * The static context is replaced on every call, even when the instance already exists, so it
     * holds the last caller's context.
     */
    public static DownloadManager getInstance(Context context) {
        DownloadManager.context = context;
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadManager() {
        assetUtils = new AssetUtils();
        progressHandler = new ProgressHandler(this);
    }

    private void sendProgressMessage(int what) {
        Message message = new Message();
        message.what = what;
        progressHandler.sendMessage(message);
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 下载文件
     *
     * @param urlStr   下载地址
     * @param path     存储路径
     * @param fileSize 文件大小(不是0可以不用到服务端取)
     * @return 存储空间是否足够
     * @throws RuntimeException 下载或写入失败时
     */
    public final boolean downloadFile(String urlStr, String path, int fileSize) {
        FileOutputStream fos = null;
        InputStream is = null;
        boolean flag = true;// 存储空间是否足够,默认true
        try {
            // 截取URL中的文件名
            fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
            // 打开连接，获取输入流
            URL url = new URL(urlStr);
            URLConnection conn = url.openConnection();
            is = conn.getInputStream();
            // 获取文件大小
            if (fileSize > 0) {
                // A positive fileSize skips Content-Length; otherwise the header is used, which
                // can be -1 when unknown, making fileLen negative so the space check passes.
                totalBytes = fileSize;
            } else {
                totalBytes = conn.getContentLength();
            }

            // 计算压缩包解压后需要的空间是否足够
            // 此处计算方法: (压缩包大小/块大小)*倍率 反解后的大小 < 可用空间
            double fileLen = (totalBytes / blockSize) * ratio;
            StatFs sf = new StatFs(CommonUtils.getStoragePath());
            // The cast to long before multiplying keeps the free-byte product from overflowing int
            // on large volumes.
            long available = (long) sf.getBlockSize() * sf.getAvailableBlocks();
            // Both sides are in 1,048,576-byte units: a 10,485,760-byte download gives 10 × 3 =
            // 30, so it proceeds only when more than 30 units are free.
            if (fileLen >= available / blockSize) {
                flag = false;
            }

            // 空间足够时创建输出文件
            if (flag) {
                // path is concatenated directly and must end with a separator; a URL ending in
                // /pkg.zip is written to path + "pkg.zip".
                fos = new FileOutputStream(path + fileName);
            } else {
                is.close();
                // Too little space returns false without sending any progress message.
                return false;
            }

            byte[] buffer = new byte[bufferSize];
            downloadedBytes = 0;
            int readByte = 0;
            // 发送下载开始消息
            sendProgressMessage(0);

            // Runs until read returns -1 and sends one what=1 message per chunk, so a 1 MB file
            // sends about 1,024 updates.
            while ((readByte = is.read(buffer)) >= 0) {
                fos.write(buffer, 0, readByte);
                downloadedBytes += readByte;
                // 发送下载中消息，更新进度条
                sendProgressMessage(1);
            }

            // 发送下载结束消息，关闭进度条
            sendProgressMessage(2);
            is.close();
        } catch (Exception e) {
            // 发送下载结束消息，关闭进度条
            sendProgressMessage(2);
            // The failure is rethrown after what=2, so callers see an exception; a false return
            // means only too little space.
            e.printStackTrace();
            // 下载失败交给调用方按失败处理, 不返回成功
            throw new RuntimeException(e);
        } finally {
            // Closes whatever was opened on every path, including the low-space return and
            // failures.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a complete copy, when flag is still true.
        return flag;
    }
}
