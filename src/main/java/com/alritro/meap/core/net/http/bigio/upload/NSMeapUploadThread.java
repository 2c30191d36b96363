/*
 * Uploads one file to the server in resumable chunks on its own thread. run calls
 * breakPointUpload, which looks up a stored record by file name. With a record for the same path
 * it sends a "resume" request carrying the stored token; without one it computes a digest and
 * sends an "apply" request. The Message overload of handleResponse reads the returned fileToken
 * and filePos, saves or updates the record, and calls upload. upload posts the file from that
 * position in buffersize chunks until the server answers WHOLE, the file ends or stopUpload sets
 * the state to STOPPED, reporting each step to the listener and to the record so a later run can
 * resume.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.LongEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.exception.NSMeapException;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.NSMeapRetryHandler;
import com.alritro.meap.core.net.http.bigio.DataTransferThread;
import com.alritro.meap.core.net.http.bigio.exception.NSMeapRetryUploadException;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.secert.MD5;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 *
 *@Description 文件上传类。能够进行文件的断点上传操作。
 */
public class NSMeapUploadThread extends DataTransferThread {
    /** token */
    private String token;
    /** uploadBean */
    public NSMeapUploadBean mUploadBean;
    /** uploadHelper */
    private final NSMeapUploadHelper mUploadHelper;
    /** 失败重试次数 */
    private int retryCount = 0;
    /** 超时时间 */
    private int timeout = 30000;
    /** 缓冲区大小 */
    private int buffersize = 64 * 1024;

    /**
     * Uses the default server URL from NSMeapSdk and registers no state listener.
     */
    public NSMeapUploadThread(Context context, String targetFilePath) {
        this(context, targetFilePath, null, null);
    }

    /**
     * An empty or null url falls back to NSMeapSdk.getHttpUrl(). The file size and name are read
     * once here, so the size check, the digest and the completion test all use the length the file
     * had at construction.
     */
    public NSMeapUploadThread(Context context, String targetFilePath, String url,
        NSMeapOnStateChangeListener callback) {

        this.mContext = context;
        this.targetFilePath = targetFilePath;
        this.callback = callback;
        isDowload = false;

        mUploadHelper = NSMeapUploadHelper.getInstance(context);

        if (TextUtils.isEmpty(url)) {
            this.url = NSMeapSdk.getHttpUrl();
        } else {
            this.url = url;
        }

        // total is the file size in bytes. A value of 0 or less makes breakPointUpload refuse the
        // upload without contacting the server.
        this.total = (int) NSMeapFileUtil.getFileSize(this.targetFilePath);
        this.fileName = NSMeapFileUtil.getFileName(targetFilePath);
        rateCalculator.setPeroid(4000);
    }

    /**
     * <p>
     * 要根据服务端返回的记录情况，进行断点续传
     * </p>
     * 
     * 首次上传时以MD5(MD5(文件字节长度)+MD5(文件内容))生成文件摘要
     * @throws NSMeapException
     */
    private void breakPointUpload() throws NSMeapException, IOException {
        NSMeapHttpRequest httpRequest = null;
        // A zero-byte file never reaches the server: error holds the message and states 0, 3 and 5
        // are reported in that order.
        if (total <= 0) {// >># 0字节文件禁止上传
            error = "0字节文件禁止上传";
            onStateUpdate(0, null);
            NSMeapLogger.w("FAILURE === " + targetFilePath + ", error = " + error);
            onStateUpdate(3, null);
            NSMeapLogger.w("STOP === " + this.targetFilePath);
            onStateUpdate(5, null);

        } else {
            // 查询数据库是否存在记录
            mUploadBean = mUploadHelper.getUploadBeanByFileName(fileName);
            // Records are keyed by file name; one of another file of that name (another folder) is
            // dropped, and this file applies anew.
            if (mUploadBean != null && !targetFilePath.equals(mUploadBean.getFilePath())) {
                mUploadHelper.remove(mUploadBean);
                mUploadBean = null;
            }
            // >># 判断是否存在记录
            if (mUploadBean != null) {// >># 存在记录

                // A record of this very file resumes with its stored token.
                token = mUploadBean.getToken();// >># 获取token
                isResume = true;
                httpRequest = getBreakPointRequest();
                NSMeapLogger.i("请求续传upload ：" + httpRequest.toJson());

            } else {
                // >># 不存在记录，生成文件摘要，调用apply接口
                httpRequest = getFirstUploadRequest();
                NSMeapLogger.i("不存在记录，第一次上传文件，json = " + httpRequest.toJson());

            }
            // 发送post请求
            NSMeapHttpClient httpClient = new NSMeapHttpClient(mContext);
            // The control request gets a retry handler built with 1. Chunk posts later use their
            // own DefaultHttpClient and the retryCount logic in upload.
            httpClient.setHttpRequestRetryHandler(new NSMeapRetryHandler(1));
            // SyncPost's result goes to the Message overload of handleResponse, which also runs
            // the whole chunk loop, so this call returns only after the upload has finished,
            // stopped or thrown.
            handleResponse(httpClient.SyncPost(httpRequest));
        }

    }

    /**
     * <p>
     * 获取文件续传Request
     * </p>
     * 
     * @return
     */
    private NSMeapHttpRequest getBreakPointRequest() {
        // Builds the "resume" control request. It carries only the token stored with the record,
        // so the server must still know that token.
        NSMeapHttpRequest httpRequest = NSMeapHttpRequest.get();

        String deviceId = AppUtil.getDeviceId(mContext);

        httpRequest.getHead().setMethod(StringEndpoint.get("resume"))
            .setDeviceId(StringEndpoint.get(deviceId)).setInteface(StringEndpoint.get("c.n.m.bigio.IBigio"))
            .setUserToken(StringEndpoint.get("noUserToken"));

        httpRequest.getBody().putParameter("fileToken", StringEndpoint.get(this.token));
        httpRequest.setUrl(url + (url.indexOf("?") > 0 ? "&" : "?") + "appToken=noAppToken");
        return httpRequest;
    }

    /**
     * <p>
     * 首次上传文件，获取请求Request
     * </p>
     * 
     * @return
     */
    private NSMeapHttpRequest getFirstUploadRequest() {
        NSMeapLogger.i("不能存在断点记录");
        // The digest is the MD5 of the concatenation of two parts: the MD5 of the decimal length
        // string (for a 1024-byte file, the string "1024") and the hex form of the MD5 of the
        // file's bytes.
        String digest =
            MD5.MD5Hashing(MD5.MD5Hashing(String.valueOf(total))
                + ConvertUtil.convertEncodeHex(MD5.md5(NSMeapFileUtil.readFileStream(targetFilePath))));

        NSMeapHttpRequest httpRequest = NSMeapHttpRequest.get();
        httpRequest.getHead().setMethod(StringEndpoint.get("apply")).setDeviceId(StringEndpoint.get(AppUtil.getDeviceId(mContext)))
            .setInteface(StringEndpoint.get("c.n.m.bigio.IBigio"))
            .setUserToken(StringEndpoint.get("noUserToken"));

        // The apply body sends the digest, name, byte size, hash algorithm name and the app's
        // package name.
        httpRequest.getBody().putParameter("digest", StringEndpoint.get(digest))
            .putParameter("fileName", StringEndpoint.get(this.fileName)).putParameter("fileSize", LongEndpoint.get(Long.valueOf(total)))
            .putParameter("algorithm", StringEndpoint.get("MD5"))
            .putParameter("app.key", StringEndpoint.get(mContext.getPackageName()));
        httpRequest.setUrl(url + "?appToken=noAppToken");
        return httpRequest;
    }

    /**
     * Builds one chunk POST. filePos is the current progress, so it must be called before progress
     * is advanced for this chunk.
     */
    private HttpPost getPost(int len, byte[] data) {
        StringBuffer urlTempPath = new StringBuffer(url);

        if (urlTempPath.indexOf("?") > 0) {
            urlTempPath.append("&");
        } else {
            urlTempPath.append("?");
        }
        urlTempPath.append("handler=upload").append("&filePos=").append(this.progress).append("&fileToken=")
            .append(this.token).append("&fileLength=" + len);
        NSMeapLogger.e("分片上传url = " + urlTempPath.toString());
        HttpPost request = new HttpPost(urlTempPath.toString());

        // Only the first len bytes are copied because the last read usually fills just part of the
        // buffer. For example, a 200000-byte file is sent as 65536, 65536, 65536 and then 3392
        // bytes.
        byte[] entity = new byte[len];
        System.arraycopy(data, 0, entity, 0, len);

        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(entity);

        request.setEntity(byteArrayEntity);
        return request;
    }

    /**
     * Reads the whole reply body as a string and parses it as JSON into a DataBean, which is then
     * wrapped as an NSMeapHttpResponse. It is used for each chunk reply.
     */
    private NSMeapHttpResponse handleResponse(HttpEntity response) throws IOException {
        String responseStr = "";
        responseStr = EntityUtils.toString(response);
        NSMeapLogger.i("---" + responseStr);

        JacksonDataBeanParser jacksonDataBeanParser = new JacksonDataBeanParser();
        DataBean dataBean = jacksonDataBeanParser.parse(responseStr);
        return NSMeapHttpResponse.build(dataBean);
    }

    /**
     * Handles the reply to the apply or resume request. A missing reply, or an object that is not
     * an NSMeapHttpResponse, throws "服务器无数据响应". A nonzero code with an error message throws that
     * message.
     */
    private void handleResponse(Message msg) throws NSMeapException, IOException {
        NSMeapHttpResponse nsMeapHttpResponse;
        if (msg != null && msg.obj instanceof NSMeapHttpResponse) {
            NSMeapLogger.d("第一次upload 返回： " + msg.obj);
            nsMeapHttpResponse = (NSMeapHttpResponse) msg.obj;
            if (nsMeapHttpResponse.getHead().getCode().getValue() == 0) {// * 成功 *#
            } else {// * 返回错误信息 *#
                if (nsMeapHttpResponse.getBody().getErrorBean() != null
                    && nsMeapHttpResponse.getBody().getErrorBean().getEndpointValue("message") != null) {
                    throw new NSMeapException(nsMeapHttpResponse.getBody().getErrorBean().getEndpointValue("message")
                        .toString());
                }
            }
        } else {
            throw new NSMeapException("服务器无数据响应");
        }

        DataBean dataBean = nsMeapHttpResponse.getBody().getResponseBean();
        if (dataBean != null) {
            StringEndpoint endToken = (StringEndpoint) dataBean.getEndpoint("fileToken");
            LongEndpoint endLength = (LongEndpoint) dataBean.getEndpoint("filePos");
            this.token = endToken.getValue();
            // The server's filePos becomes both the seek offset and the starting progress. For
            // example, a reply of 131072 skips the first two 64 KiB chunks.
            this.breakPoint = breakPoint = endLength.getValue().intValue();
            this.progress = this.breakPoint;
            NSMeapLogger.i("获取断点信息 breakPoint" + breakPoint);
            // 记录文件上传信息到数据库
            if (mUploadBean == null) {
                // On a first upload the record is created with state 1 and the server's token. On
                // a resume the existing record gets the new position and token.
                mUploadBean = new NSMeapUploadBean(fileName, targetFilePath, token, this.url, total, 1);
                mUploadHelper.insert(mUploadBean);
            } else {
                mUploadBean.setProgress(this.progress);
                mUploadBean.setToken(token);
                mUploadBean.setState(1);
                mUploadHelper.updataUploadBean(mUploadBean);
            }

            upload();
        }
    }

    /**
     * post上传
     */
    private void upload() throws NSMeapException, IOException {

        BasicHttpParams httpParameters = null;
        HttpClient httpClient = null;
        byte[] buff = null;
        RandomAccessFile raFile = null;
        // When the server already holds every byte, no chunk is sent. States 2 and then 4 are
        // reported, with the token in the second, and the record is set to state 2.
        if (breakPoint == total) {// * 秒传成功 *#
            NSMeapLogger.w("秒传 LOADING === progress = " + progress + " ,total = " + total + ", rate = " + rate);
            onStateUpdate(2, null);
            updateUploadBean(progress, 2);
            onStateUpdate(4, token);
            NSMeapLogger.w("秒传 SUCCESS === " + targetFilePath);
            NSMeapLogger.i("文件已经上传过，targetFilePath=" + targetFilePath);
            return;
        }
        try {
            httpParameters = new BasicHttpParams();
            // The same timeout is applied to the connection-manager wait, the socket read and the
            // connect.
            ConnManagerParams.setTimeout(httpParameters, timeout);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout);
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
            httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = null;
            NSMeapHttpResponse uploadHttpResponse;

            if (breakPoint >= 0) {
                raFile = new RandomAccessFile(targetFilePath, "r");

            }
            // 　移动文件记录指针的位置
            raFile.seek(breakPoint);
            // The buffer size sets the chunk size. Each loop iteration sends at most 65536 bytes.
            buff = new byte[buffersize];

            NSMeapLogger.i("分片上传开始");
            NSMeapLogger.w("STARTED === " + targetFilePath);
            onStateUpdate(1, token);
            int lengthRead = 0;
            boolean isUploadSucess = false;

            // The stop flag is tested after each read, so a stop leaves the chunk just read
            // unsent. A request already in flight still finishes.
            while ((lengthRead = raFile.read(buff)) != -1 && this.mState != DataTransferThread.State.STOPPED) {

                httpResponse = httpClient.execute(getPost(lengthRead, buff));
                uploadHttpResponse = handleResponse(httpResponse.getEntity());

                // Progress moves forward only after the server accepts the chunk with code 0. The
                // record is then saved with state 1 so a later run can resume from there.
                if (uploadHttpResponse.getHead().getCode().getValue() == 0) {
                    progress += lengthRead;

                    NSMeapLogger.w("Loading === total = " + total + ", progress = " + progress + ", rate = " + rate);
                    onStateUpdate(2, token);
                    updateUploadBean(progress, 1);

                    // * 服务端返回WHOLE表示上传完成 *#
                    isUploadSucess = "WHOLE".equals(uploadHttpResponse.getBody().getResponseBean().getEndpointValue("result"));
                    NSMeapLogger.i("this.mState != State.STOPPED" + (this.mState != DataTransferThread.State.STOPPED));

                } else if (retryCount++ <= 2) {
                    // retryCount is never reset, so it counts failed chunks across every restart
                    // of this thread. The values 0, 1 and 2 pass the test, which allows three
                    // restarts; the fourth failure throws "上传出错了".
                    NSMeapLogger.i("重试第" + retryCount + "次");
                    throw new NSMeapRetryUploadException("重试第" + retryCount + "次");
                } else {
                    throw new NSMeapException("上传出错了");
                }

            }

            // isUploadSucess reflects only the reply to the last chunk sent. A loop that ended by
            // a stop, or at end of file without WHOLE, saves the record with state 0 and reports
            // state 5.
            if (isUploadSucess) {
                NSMeapLogger.w("UPDATE_SUCCESS === " + targetFilePath);
                updateUploadBean(progress, 2);
                onStateUpdate(4, token);

            } else {
                NSMeapLogger.w("STOP === " + targetFilePath);
                updateUploadBean(progress, 0);
                onStateUpdate(5, token);
            }

        } catch (NSMeapRetryUploadException retryException) {
            // The restart asks the server for its position again and uploads from there. The
            // restart reports the final state itself.
            error = retryException.getMessage();
            // breakPointUpload runs here while this call's file and client are still open. The
            // finally block closes them only after the nested upload returns.
            NSMeapLogger.w("RETRY === " + targetFilePath + ", error = " + error);
            breakPointUpload();
        } finally {
            // The file is closed and the connection manager is shut down on every exit, including
            // exceptions that go on to run.
            if (raFile != null) {
                raFile.close();
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

    }

    /**
     * Saves progress and a state value to the stored record. It does nothing when no record has
     * been loaded or created.
     */
    private void updateUploadBean(int progressValue, int state) {

        if (mUploadBean != null) {
            mUploadBean.setProgress(progressValue);
            mUploadBean.setState(state);
            mUploadHelper.updataUploadBean(mUploadBean);
        }
    }

    /**
     * Any exception ends this upload. An NSMeapException keeps its message as error; other
     * exceptions become "上传错误". States 3 and then 5 are reported with no token.
     */
    @Override
    public void run() {
        NSMeapLogger.i("upload  thread  run");
        try {
            breakPointUpload();

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof NSMeapException) {
                error = e.getMessage();
            } else {
                error = "上传错误";
            }
            NSMeapLogger.w("FAILURE === " + targetFilePath + ", error = " + error);
            onStateUpdate(3, null);
            NSMeapLogger.w("STOP === " + this.targetFilePath);
            onStateUpdate(5, null);
        }

    }

    /**
     * <p>
     * 停止上传标志位
     * </p>
     */
    public void stopUpload() {
        // Only sets the flag. The chunk loop in upload notices it before sending the next chunk.
        this.mState = DataTransferThread.State.STOPPED;
        NSMeapLogger.i("上传状态暂停");
    }

}
