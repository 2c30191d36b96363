package com.alritro.meap.core.util.db;

/**
 * 批量操作的进度回调.
 */
public interface NSMeapOnProgressListener {

    /** 已处理current条，共total条. */
    void onProgress(int current, int total);
}
