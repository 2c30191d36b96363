/*
 * Saves an HTTP response stream to a local file, either overwriting it or appending to bytes
 * already on disk for a resumed download. It reports progress through a RequestCallBackHandler. A
 * false reply from the handler stops the copy, and the partly written file is still returned.
 */
package com.alritro.meap.core.net.http.bigio.callback;

import android.text.TextUtils;

import com.alritro.meap.core.net.http.bigio.util.IOUtils;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * @description 在下载完成后回调，用于将服务器返回的响应信息转换为File
 * 
 */
public class FileDownloadHandler
{
    /**
     * Each read moves at most 65536 bytes, so one progress report covers up to 64 KiB.
     */
    private static final int    BUFFER_LENGTH = 1024 * 64;               // 内存缓存区64K

    /**
     * 处理通过输入流获取文件并保存到本地
     */
    public File handleInput(InputStream input, RequestCallBackHandler handler, String targetFilePath,
            boolean isResume) throws IOException
    {

        // Returns null without touching the disk; the download thread then looks for the file at
        // the target path itself.
        if(input == null || TextUtils.isEmpty(targetFilePath))
        {
            return null;
        }

        File targetFile = new File(targetFilePath);

        // Missing parent directories are created first so that createNewFile and the
        // FileOutputStream below can open the path.
        if(!targetFile.exists())
        {
            File parent = targetFile.getParentFile();
            if(!parent.exists())
            {
                parent.mkdirs();
            }
            NSMeapLogger.i("targetFile--:" + targetFile);
            targetFile.createNewFile();
        }

        BufferedInputStream bufferedInputStream = null;
        FileOutputStream outStream = null;

        try
        {
            int downloadSize = 0;  // 已写入文件的字节数
            // When resuming, counting starts at the length already on disk and bytes are appended;
            // e.g. 3000 bytes on disk make the first report 3000.
            if(isResume)
            {
                downloadSize = (int)targetFile.length();
                outStream = new FileOutputStream(targetFilePath, true);
            }
            else
            {
                outStream = new FileOutputStream(targetFilePath);
            }

            // A false reply here stops the copy before any byte is read.
            if(handler != null && !handler.updateProgress(-1, downloadSize, true))
            {
                return targetFile;
            }

            bufferedInputStream = new BufferedInputStream(input);
            byte[] buffer = new byte[BUFFER_LENGTH];
            int numRead = 0;
            while ((numRead = bufferedInputStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, numRead);
                downloadSize += numRead;

                // The running total is reported after every chunk, with -1 passed as the upload
                // size; a false reply closes the file and returns it unfinished.
                if(handler != null && !handler.updateProgress(-1, downloadSize, false))
                {
                    // 被中止时直接关闭输出流返回
                    outStream.close();
                    return targetFile;
                }
            }

            outStream.flush();

            // The final report uses discontinuance true, which the download thread always forwards
            // regardless of its throttle.
            if(handler != null)
            {
                handler.updateProgress(-1, downloadSize, true);
            }
        }
        finally
        {
            IOUtils.closeQuietly(bufferedInputStream);
            IOUtils.closeQuietly(outStream);
        }

        return targetFile;
    }
}
