/*
 * Holds a static registry of running download threads keyed by URL; stopAllDownloadThread asks
 * each thread to stop and then empties the registry.
 */
package com.alritro.meap.core.net.http.bigio.download;

import com.alritro.meap.core.util.NSMeapLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 下载线程管理类
 */
class NSMeapDownloadThreadManager {

    /** 保存当前正在进行的下载信息 */
    public static Map<String, NSMeapDownLoadThread> mDownLoadThreads =
            new HashMap<String, NSMeapDownLoadThread>();

    /**
     * 结束所有的下载线程
     */
    public static void stopAllDownloadThread() {
        // The map is only read while the key iterator runs; removing entries then would throw
        // ConcurrentModificationException, so clear() waits until the loop ends.
        Iterator<String> it = mDownLoadThreads.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            mDownLoadThreads.get(key).stopDownLoad();
            NSMeapLogger.d("NSmeap down service NSMeapDownLoadCommon.mDownLoadThreads stop " +//
                    " url:" + key);
        }
        mDownLoadThreads.clear();
    }
}
