/*
 * Keeps the upload threads in a static map keyed by target file path, and stops and forgets all of
 * them in one call.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 上传线程管理类
 * </p>
 */
class NSMeapUploadThreadManager {
    /** 上传线程 */
    public static Map<String, NSMeapUploadThread> mUploadThreads = new HashMap<String, NSMeapUploadThread>();

    /**
     * <p>
     * 停止所有上传线程
     * </p>
     */
    public static void stopAllUploadThread() {
        Set<String> threadSet = mUploadThreads.keySet();
        for (String targetFilePath : threadSet) {
            mUploadThreads.get(targetFilePath).stopUpload();
        }
        // The map is cleared after the loop rather than inside it, because removing entries while
        // iterating keySet would throw ConcurrentModificationException.
        mUploadThreads.clear();

    }
}
