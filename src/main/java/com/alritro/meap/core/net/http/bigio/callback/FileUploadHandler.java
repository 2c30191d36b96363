/*
 * Covers both sides of a large upload. handleOutput streams a local file, optionally from a byte
 * offset, into a request output stream in 4 KiB chunks and reports the running total to a
 * RequestCallBackHandler, which can stop it by returning false. handleInput then reads the
 * server's UTF-8 reply, parses it as JSON and wraps it in an NSMeapHttpResponse.
 */
package com.alritro.meap.core.net.http.bigio.callback;

import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.net.http.bigio.util.IOUtils;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 
 * @description BIGIO上传通过回调方法读取本地目标文件内容通过输出流传给服务器端接收。
 * 
 */
public class FileUploadHandler
{
    /**
     * Chunk size for upload reads: 4096 bytes per write and per progress report.
     */
    private static final int BUFFER_LENGTH = 1024 * 4;

    /**
     * 
     * 解析输入流,获取上传文件服务器给客户端的响应信息
     * 
     * @param input
     * @return
     * @throws IOException
     */
    public NSMeapHttpResponse handleInput(InputStream input) throws IOException
    {
        // readLine drops line terminators, so a reply of several lines is joined into one string
        // before parsing.
        StringBuffer receiveMsg = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
        String oneLine = null;
        while (true)
        {
            oneLine = reader.readLine();
            if(oneLine == null)
                break;
            else
                receiveMsg.append(oneLine);
        }
        NSMeapLogger.i("服务器返回的响应信息：" + receiveMsg.toString());

        // 解析服务器返回的数据
        JacksonDataBeanParser parser = new JacksonDataBeanParser();
        // The whole reply must be one JSON document that JacksonDataBeanParser accepts; the parsed
        // result is handed to NSMeapHttpResponse.build.
        return NSMeapHttpResponse.build(parser.parse(receiveMsg.toString()));
    }

    /**
     * 
     * 通过回调方法读取本地目标文件内容通过输出流传给服务器端接收
     * 
     * @param output
     * @param handler
     * @param targetFilePath
     * @param downloadSize
     * @throws IOException
     */
    public void handleOutput(OutputStream output, RequestCallBackHandler handler, String targetFilePath,
            int downloadSize) throws IOException
    {
        File uploadFile = new File(targetFilePath);
        // The file length is the total passed with every progress report; downloadSize here is the
        // count of bytes already sent.
        int totalSize = (int)uploadFile.length();
        // A false reply before sending leaves the output stream untouched.
        if(handler != null && !handler.updateProgress(totalSize, downloadSize, true))
        {
            return;
        }
        RandomAccessFile raFile = null;

        try
        {
            raFile = new RandomAccessFile(uploadFile, "r");
            // Resuming skips the bytes already sent; e.g. an offset of 8192 makes the first chunk
            // start at file byte 8192.
            if(downloadSize > 0)
            {
                raFile.seek(downloadSize);
            }

            byte[] buffer = new byte[BUFFER_LENGTH];
            int numRead = 0;
            while ((numRead = raFile.read(buffer)) != -1)
            {
                output.write(buffer, 0, numRead);
                downloadSize += numRead;

                // Flushing after each chunk makes the reported total match bytes actually handed
                // to the stream.
                output.flush();

                // A false reply ends the upload without the final report.
                if(handler != null && !handler.updateProgress(totalSize, downloadSize, false))
                {
                    // 被中止时直接关闭文件返回
                    raFile.close();
                    return;
                }
            }

            output.flush();

            if(handler != null)
            {
                handler.updateProgress(totalSize, downloadSize, true);
            }
        }
        finally
        {
            // Only the file is closed here; the output stream stays open for the caller.
            IOUtils.closeQuietly(raFile);
        }
    }
}
