/*
 * Holds one candidate server entry (host, port, path segment and availability flag) and builds the
 * base URL that the address list probes and saves.
 */
package com.alritro.meap.core.iplist;

public class IPBean {
    private String ip;
    private Integer port;
    private String common;
    private Boolean available;
    
    public Boolean getAvailable() {
        return available;
    }

    public String getCommon() {
        return common;
    }

    public String getIp() {
        return ip;
    }

    public Integer getPort() {
        return port;
    }
    
    public String getURL(){
        return "http://"+ip+":"+port+"/"+common;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "IPBean [ip=" + ip + ", port=" + port + ", common=" + common + ", available=" + available + "]";
    }
    
    
}
