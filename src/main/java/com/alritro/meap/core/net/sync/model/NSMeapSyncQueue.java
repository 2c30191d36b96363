/*
 * Serializable record for one queued HTTP request, annotated with the table name NS_QUEUE_TABLE.
 * It holds the target url, head and body text, format, zip and encyptType settings, a sign value,
 * an https setting kept as text, trust and key store paths with their passwords, plus weight,
 * taskID and size. It has no logic beyond field access, so every value is stored exactly as set,
 * without checks.
 */
package com.alritro.meap.core.net.sync.model;

import com.alritro.meap.core.util.db.annotation.NSMeapTableName;

import java.io.Serializable;

@NSMeapTableName(name = "NS_QUEUE_TABLE")
public class NSMeapSyncQueue implements Serializable {

    /**
     * Fixed at 1 so serialized copies stay readable across builds; change it only when a field
     * change makes old copies incompatible.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String url;
    private String head;
    private String body;
    private String format;
    private String zip;
    private String encyptType;
    private String sign;
    /**
     * Kept as a String rather than a boolean; nothing here parses it, so callers decide which text
     * means enabled.
     */
    private String https;
    private String trustPath;
    /**
     * Passwords sit as plain strings next to their paths and travel with this object wherever it
     * is serialized.
     */
    private String trustPass;
    private String keyPath;
    private String keyPass;
    /**
     * The three int fields are 0 until a setter runs.
     */
    private int weight;
    private int taskID;
    private int size;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getHead() {
        return head;
    }

    public String getBody() {
        return body;
    }

    public String getFormat() {
        return format;
    }

    public String getZip() {
        return zip;
    }

    public String getEncyptType() {
        return encyptType;
    }

    public String getSign() {
        return sign;
    }

    public String getHttps() {
        return https;
    }

    public String getTrustPath() {
        return trustPath;
    }

    public String getTrustPass() {
        return trustPass;
    }

    public String getKeyPath() {
        return keyPath;
    }

    public String getKeyPass() {
        return keyPass;
    }

    public int getWeight() {
        return weight;
    }

    public int getTaskID() {
        return taskID;
    }

    public int getSize() {
        return size;
    }

    /**
     * Setters accept null and any value; nothing is validated or trimmed.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setEncyptType(String encyptType) {
        this.encyptType = encyptType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setHttps(String https) {
        this.https = https;
    }

    public void setTrustPath(String trustPath) {
        this.trustPath = trustPath;
    }

    public void setTrustPass(String trustPass) {
        this.trustPass = trustPass;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public void setKeyPass(String keyPass) {
        this.keyPass = keyPass;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
