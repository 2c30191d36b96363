/*
 * Mutable holder of one command's input. The Android context is fixed at construction, and the
 * data, its form, the message id, the target activity resource id and the caller's tag are set
 * afterwards.
 */
package com.alritro.meap.core.mvc.common;

import android.content.Context;

/**
 * 命令的请求：数据及其形式、消息号、目标界面与调用方标记.
 */
public class NSMeapRequest {

    /** 请求数据的形式（名称即存储值）. */
    public enum RequestDataType {
        STR, URL, DATABEAN, NOM;

        public String getValue() {
            // name() returns the constant's identifier, so URL.getValue() gives "URL". Renaming a
            // constant changes the stored value.
            return name();
        }
    }

    /**
     * Final, so the context cannot be replaced after construction.
     */
    private final Context context;

    private Object data;

    /**
     * STR is used when setType is never called; setType(null) is stored as given.
     */
    private RequestDataType type = RequestDataType.STR;

    private String messageID;

    /**
     * Zero until set, as int fields default to 0. NSMeapIdentityCommand copies this value into its
     * response.
     */
    private int activityKeyResID;

    private Object tag;

    public NSMeapRequest(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public RequestDataType getType() {
        return type;
    }

    public void setType(RequestDataType type) {
        this.type = type;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public int getActivityKeyResID() {
        return activityKeyResID;
    }

    public void setActivityKeyResID(int activityKeyResID) {
        this.activityKeyResID = activityKeyResID;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
