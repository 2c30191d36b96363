/*
 * Shared constants for the download code: extra and bundle key names, broadcast action strings,
 * the numeric states stored in download records and the progress update count.
 * NSMeapDownLoadThread writes the state codes into its records and reads them back to decide
 * whether to resume or finish.
 */
package com.alritro.meap.core.net.http.bigio.download;

public class NSMeapDownLoadCommon
{


    
    /**
     * Key names for values placed in messages and bundles.
     */
    public static final String MESSAGE_URL_NAME                = "update_url";
    public static final String MESSAGE_ERROR_NAME              = "error_url";
    public static final String MESSAGE_PATH_NAME               = "update_path";
    public static final String MESSAGE_PROGRESS_NAME           = "now_progress";
    public static final String MESSAGE_DOWNLOAD_ALLSIZE        = "all_download_size";
    public static final String MESSAGE_RATE_NAME               = "now_rate";
    public static final String MESSAGE_BUNDLE_NAME             = "message_name";
    
    public static final String MESSAGE_UNZIP_TAG_NAME          = "unzip_tag_name";
    public static final String MESSAGE_UNZIP_SUCCESS_TAG       = "unzip_success";
	public static final String MESSAGE_UNZIP_FAIL_TAG          = "unzip_fail";
    
    /**
     * Action strings for download and unzip broadcasts.
     */
    public static final String BROADCAST_ACTION_PROGRESS        = "com.jq.progress";
    public static final String BROADCAST_ACTION_FINISH_UNZIP    = "com.jq.finish.unzip";
    public static final String BROADCAST_ACTION_BEGIN_UNZIP     = "com.jq.begin.unzip";
    public static final String BROADCAST_ACTION_BEGIN_DOWNLOAD  = "com.jq.download.begin";                                  
    public static final String BROADCAST_ACTION_EXCEPTION       = "com.jq.download.exception";
    public static final String BROADCAST_ACTION_DOWNLOAD_OK     = "com.jq.finish.download.ok";
    public static final String BROADCAST_ACTION_STOP_DOWNLOAD   = "com.jq.stopthread";
    
    /**
     * Record states: PAUSEING is written on stop or error so the next run resumes, DOWNLOADING
     * while transferring, UNZIP during extraction, OK when done.
     */
    public static final int   DOWNLOAD_STATE_PAUSEING           = 0;
    public static final int   DOWNLOAD_STATE_DOWNLOADING        = 1;
    public static final int   DOWNLOAD_STATE_UNZIP              = 2;
    public static final int   DOWNLOAD_STATE_OK                 = 3;
    public static final int   DOWNLOAD_STATE_UNKNOW             = 4;
    
	/**
	 * Number of throttled progress reports spread over one whole download; e.g. a total of 614000
	 * bytes gives one report per 1000 bytes.
	 */
	public static int   UPDATA_PROGRESSBAR_TIMES                = 614  ; 
    
    

    
    
}
