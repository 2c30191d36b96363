/*
 * Finds a reachable server among candidate addresses read from an XML list, by POSTing an echo
 * request to each one and counting HTTP status 201 as available. The sequential search runs on a
 * worker thread and stops at the first hit. It moves that entry to the head of a copied list,
 * writes the list back to the XML file and caches the URL in SharedPreferences. The concurrent
 * search starts one thread per address; when every thread has reported through threadFinsh, the
 * reordered list is saved. The listener gets onFind for each hit and onFinish with the final list.
 */
package com.alritro.meap.core.iplist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.support.xml.Dom4jDataBeanParser;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class IPListBusiness {
    private final String IPLIST_FILE_NAME = "nsmeap_ipbeans.xml"; // ip地址列表文件名称
    private final String IP_SP_FILE_NAME = "nsmeap_iplist_sp"; // 存储ip用的SharedPreferences 的名称
    private final String TEMP_AVAILABLE_IP_KEY = "temp_available_ip_key"; // 存储ip用的key
    /**
     * Used in place of any timeout below 2000 ms, including the unset value 0.
     */
    private final int DEFAULT_TIMEOUT = 10 * 1000; // ping时连接超时时间
    /**
     * Counts finished concurrent probe threads of the current run; only changed inside
     * synchronized threadFinsh.
     */
    private int threadCount = 0;    //计数
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * URL of the most recent hit; written by the ping threads and returned by pingIp, so it keeps
     * an earlier hit when a later scan finds nothing.
     */
    String findIp;
    /**
     * Value handed back by getAvailableIPBySequence; set from the cache or by the worker threads.
     */
    String tempIp;
    /**
     * Result of the latest check of the cached URL in TempIpCheckThread.
     */
    boolean isAvailable = false;
    private int timeout; // ping 时连接超时时间
    OnIteratorListener listener;

    public IPListBusiness(Context mContext) {
        this(mContext, null);
    }

    public IPListBusiness(Context mContext, OnIteratorListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        // Private preferences file whose only key here holds the last URL that answered 201.
        mSharedPreferences = this.mContext.getSharedPreferences(IP_SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Maps each child element to an IPBean by the endpoint names ip, port, common and available,
     * the same names IPXMLUtil.xmlSerialize writes; a value of another type makes the cast throw
     * ClassCastException.
     */
    private List<IPBean> dataBean2IPBean(DataBean dataBean) {
        List<DataBean> elementBeans = dataBean.getChildElementBeans();
        List<IPBean> iPBeans = new ArrayList<IPBean>();
        for (DataBean elementBean : elementBeans) {
            IPBean ipBean = new IPBean();
            ipBean.setIp((String) elementBean.getEndpoint("ip").getValue());
            ipBean.setPort((Integer) elementBean.getEndpoint("port").getValue());
            ipBean.setCommon((String) elementBean.getEndpoint("common").getValue());
            ipBean.setAvailable((Boolean) elementBean.getEndpoint("available").getValue());
            iPBeans.add(ipBean);
        }

        return iPBeans;
    }

    private String getTempIp() {
        // The empty-string default means no cached URL, which getAvailableIPBySequence detects
        // with TextUtils.isEmpty.
        return mSharedPreferences.getString(TEMP_AVAILABLE_IP_KEY, "");
    }

    /**
     * Only status 201 counts; a null message, returned when the request failed, gives false.
     */
    private boolean isAvailable(IPBean ipBean) {
        Message msg = testPostServer(ipBean);
        boolean t = false;
        if (msg != null) {
            NSMeapLogger.i("msg.what = " + msg.what);
            if (msg.what == 201) {
                t = true;
            }
        }
        return t;
    }

    private boolean isAvailable(String url) {
        Message msg = testPostServer(url);
        boolean t = false;
        if (msg != null) {
            NSMeapLogger.i("msg.what = " + msg.what);
            if (msg.what == 201) {
                t = true;
            }
        }
        return t;
    }

    /**
     * Probes entries in list order and stops at the first 201. For [A, B, C] where B answers, C is
     * never probed and the saved order is [B, A, C] with B marked available. Exceptions from one
     * entry are logged and the loop moves on.
     */
    final String pingIp(List<IPBean> ipBeans) {
        NSMeapLogger.d("ping : ipBeans " + ipBeans.toString());
        // The copy is reordered while the loop walks the original list.
        CopyOnWriteArrayList<IPBean> ipWriteArrayList = new CopyOnWriteArrayList<IPBean>(ipBeans);
        // 按顺序查找，网址是否可用
        for (IPBean ipBean : ipBeans) {
            NSMeapLogger.d("ipbean " + ipBean.toString());
            try {
                if (isAvailable(ipBean)) {
                    NSMeapLogger.i("ipbean url " + ipBean.getURL() + "is available");
                    ipBean.setAvailable(true);
                    ipWriteArrayList.remove(ipBean);
                    ipWriteArrayList.add(0, ipBean); // 将可用网址置于第一
                    findIp = ipBean.getURL();
                    if (listener != null) {
                        listener.onFind(findIp);
                    }
                    setTempIp(findIp);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The list is saved and onFinish fires even when no entry answered; then the saved order
        // is unchanged.
        IPXMLUtil.xmlSerialize(mContext, ipWriteArrayList, IPLIST_FILE_NAME);

        if (listener != null) {
            listener.onFinish(ipWriteArrayList);
        }

        return findIp;
    }

    /**
     * Returns at once; results arrive only through the listener and the saved file.
     */
    private void pingIpConcurrent(List<IPBean> ipBeans) {
        NSMeapLogger.i("ping : ipBeans " + ipBeans.toString());
        CopyOnWriteArrayList<IPBean> ipWriteArrayList = new CopyOnWriteArrayList<IPBean>(ipBeans);
        // 每个地址用一个线程并发检测
        for (IPBean ipBean : ipBeans) {
            NSMeapLogger.i("ipbean " + ipBean.toString());
            // All threads share one copy, which they reorder and which threadFinsh later saves.
            new ConcurrentPingThread(ipBean, ipWriteArrayList).start();
        }

    }

    final void setTempIp(String ip) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_AVAILABLE_IP_KEY, ip);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Synchronized on this so the remove and add pair of one thread cannot interleave with
     * another's; when A and B both answer, whichever swaps later ends at index 0.
     */
    final synchronized void swapArray(CopyOnWriteArrayList<IPBean> ipWriteArrayList, IPBean ipBean) {
        ipWriteArrayList.remove(ipBean);
        ipWriteArrayList.add(0, ipBean); // 将可用网址置于第一
    }

    private Message testPostServer(IPBean ipBean) {
        // Appends ?handler=echo, turns every ? into &, then restores the first & to ?, so an
        // existing query survives: common svc?x=1 gives .../svc&x=1&handler=echo, then
        // .../svc?x=1&handler=echo.
        return testPostServer((ipBean.getURL() + "?handler=echo").replaceAll("\\?", "&").replaceFirst("&", "\\?"));
    }

    private Message testPostServer(String url) {
        NSMeapLogger.i("testPost : " + url);
        HttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);
        // The replacement is stored, so later requests reuse 10000 ms.
        if(timeout<2000) {
            timeout=DEFAULT_TIMEOUT;
        }
        HttpConnectionParams.setConnectionTimeout(request.getParams(), timeout); // 设置连接延时时间，不会影响获取数据时时间
        HttpConnectionParams.setSoTimeout(request.getParams(), timeout); // 设置获取数据时时间，到时未响应则抛异常
        try {
            HttpResponse response = client.execute(request);
            StatusLine statusLine = response.getStatusLine();
            NSMeapLogger.i(url + " statusCode = " + statusLine.getStatusCode());
            // Reads the whole body only to log it.
            NSMeapLogger.i(url + " content = " + EntityUtils.toString(response.getEntity()));
            Message msg = Message.obtain();
            msg.what = statusLine.getStatusCode();
            return msg;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each call builds a fresh client and shuts it down here, even after a successful
            // return.
            client.getConnectionManager().shutdown();
        }
        // Reached only on protocol or I/O failure; other runtime exceptions propagate to the
        // caller.
        return null;
    }

    /**
     * 并发检测单个地址的线程类.
     */
    class ConcurrentPingThread extends Thread{
        
        private final IPBean ipBean;
        private final CopyOnWriteArrayList ipWriteArrayList;
        
        ConcurrentPingThread(IPBean ipBean,CopyOnWriteArrayList ipWriteArrayList){
            this.ipBean = ipBean;
            this.ipWriteArrayList = ipWriteArrayList;
        }
        
        @Override
        public void run() {
            NSMeapLogger.i("ping : run ");
            try {
                Message msg = testPostServer(ipBean);
                System.out.println("msg.what = " + msg.what);
                if (msg.obj != null && msg.obj instanceof NSMeapHttpResponse) {
                    NSMeapHttpResponse response = (NSMeapHttpResponse) msg.obj;
                    NSMeapLogger.i("head = " + response.getHead().toString());
                    NSMeapLogger.i("body = " + response.getBody().toString());
                }

                // Unlike pingIp, success does not stop the other threads; each hit calls onFind
                // and overwrites findIp and the cached URL, so the last thread to succeed wins.
                if (msg.what == 201) {
                    ipBean.setAvailable(true);
                    swapArray(ipWriteArrayList, ipBean);
                    findIp = ipBean.getURL();
                    if (listener != null) {
                        listener.onFind(findIp);
                    }
                    setTempIp(findIp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called after the catch, so a thread that threw still counts toward completion.
            threadFinsh(ipWriteArrayList);
        }
        
        
    }
    
    

    /**
     * 检测缓存地址的线程类.
     */
    class TempIpCheckThread extends Thread {
        @Override
        public void run() {
            // Runs after getAvailableIPBySequence has already returned the cached URL, so a rescan
            // result only reaches later callers, the listener and the cache.
            isAvailable = isAvailable(tempIp);
            if (!isAvailable) {
                // Clears the cache before rescanning, so a failed scan leaves nothing cached.
                setTempIp("");
                List<IPBean> ipBeans = getIPList();
                tempIp = pingIp(ipBeans);
            }
        }
    }

    /**
     * 顺序检测地址列表的线程类.
     */
    class PingThread extends Thread {
        @Override
        public void run() {
            // Blocks only this worker; the caller waits for it through join.
            List<IPBean> ipBeans = getIPList();
            tempIp = pingIp(ipBeans);
        }
    }

    /**
     * Completion is reached when the count equals the list size, which stays fixed because swaps
     * remove and add the same entry; with three addresses the third call saves the list and fires
     * onFinish. Resetting to 0 lets a later run count from zero.
     */
    final synchronized void threadFinsh(CopyOnWriteArrayList<IPBean> list) {
        threadCount ++;
        if(threadCount == list.size()) {
            threadCount = 0;
            IPXMLUtil.xmlSerialize(mContext, list, IPLIST_FILE_NAME);
            if (listener != null) {
                listener.onFinish(list);
            }
        }
    }
    
    /**
     * Reads the XML text from the config directory or the bundled asset and parses it into a
     * DataBean tree.
     */
    private DataBean xmlstr2Databean() {
        DataBean bean = null;
        String xml = IPXMLUtil.readXml(mContext, IPLIST_FILE_NAME);
        bean = new Dom4jDataBeanParser().parse(xml);
        return bean;
    }

    /**
     * Uses the saved or bundled list; results arrive only through the listener.
     */
    public void getAvailableIPByConcurrent() {
        List<IPBean> ipBeans = getIPList();
        pingIpConcurrent(ipBeans);
    }
    
    /**
     * 按顺序查找可用地址
     * 
     * @return
     */
    public String getAvailableIPBySequence() {
        // 判断ip地址是否可用，可用，直接返回使用；否则，进入ip列表的判定
        if (!TextUtils.isEmpty(getTempIp())) {
            // With a cached URL, it returns that URL at once while a background thread re-checks
            // it. Otherwise it waits for a full sequential scan and returns the URL found, or
            // findIp's earlier value, which is null on first use.
            tempIp = getTempIp();
            Thread thread = new TempIpCheckThread();
            thread.start();
            NSMeapLogger.i("");
        } else {
            Thread thread = new PingThread();
            thread.start();
            try {
                // Blocks the calling thread for up to one network timeout per address.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        NSMeapLogger.i("tempIp :: " + tempIp);

        return tempIp;
    }

    /**
     * 获取IP地址列表
     * 
     * @return
     */
    public List<IPBean> getIPList() {
        // 从ipsml中获取，ip列表
        DataBean dataBean = xmlstr2Databean();
        return dataBean2IPBean(dataBean);
    }

    /**
     * In milliseconds; values below 2000 are replaced by the default at the next request.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    
    /**
     * 迭代器
     * 
     */
    public interface OnIteratorListener {
        /**
         * fire event when a ip is found.
         * 
         * @param findIp
         */
        void onFind(String findIp);

        /**
         * fire event when iterator finished.
         * 
         * @param ipBeans
         */
        void onFinish(List<IPBean> ipBeans);
    }

}
