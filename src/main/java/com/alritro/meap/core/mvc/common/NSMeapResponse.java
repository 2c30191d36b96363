/*
 * Mutable result of a command: a data object, the activity to open (as a resource id or as a
 * string key) and the tag carried over from the request.
 */
package com.alritro.meap.core.mvc.common;

/**
 * 命令的结果：数据、要打开的界面（资源id或键）与请求带来的标记.
 */
public class NSMeapResponse {

    private Object data;

    /**
     * Zero until set.
     */
    private int activityKeyResID;

    /**
     * Starts as an empty string rather than null, so a caller that never sets a key reads "" here.
     */
    private String activityKey = "";

    private Object tag;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getActivityKeyResID() {
        return activityKeyResID;
    }

    public void setActivityKeyResID(int activityKeyResID) {
        this.activityKeyResID = activityKeyResID;
    }

    public String getActivityKey() {
        return activityKey;
    }

    public void setActivityKey(String activityKey) {
        this.activityKey = activityKey;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
