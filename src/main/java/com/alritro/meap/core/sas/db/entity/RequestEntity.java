/*
 * Entity for rows of the sas_request table, holding a request's url, its data, a tag and a long
 * timestamp. The Long field id is the primary key, marked by NSMeapPrimaryKey.
 */
package com.alritro.meap.core.sas.db.entity;

import com.alritro.meap.core.util.db.annotation.NSMeapPrimaryKey;
import com.alritro.meap.core.util.db.annotation.NSMeapTableName;

/**
 * 未发送成功的统计请求，待重发.
 */
@NSMeapTableName(name = "sas_request")
public class RequestEntity {

    @NSMeapPrimaryKey
    private Long id;

    private String url;

    private String data;

    private String tag;

    private long timestamp;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
