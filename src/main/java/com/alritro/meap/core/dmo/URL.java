package com.alritro.meap.core.dmo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 不可变的URL：地址部分加查询参数，addParameter返回新对象.
 */
public final class URL implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;

    private final Map<String, String> parameters;

    private URL(String path, Map<String, String> parameters) {
        this.path = path == null ? "" : path;
        this.parameters = Collections.unmodifiableMap(parameters);
    }

    public static URL get() {
        return new URL("", new LinkedHashMap<String, String>());
    }

    /** 解析"地址?a=1&b=2"；无"?"且含"="时整串为查询部分. */
    public static URL valueOf(String url) {
        if (url == null) {
            return get();
        }
        String path = url;
        String query = "";
        int i = url.indexOf('?');
        if (i >= 0) {
            path = url.substring(0, i);
            query = url.substring(i + 1);
        } else if (url.indexOf('=') >= 0) {
            path = "";
            query = url;
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int e = pair.indexOf('=');
            map.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
        }
        return new URL(path, map);
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public String getParameter(String key, String defaultValue) {
        String value = parameters.get(key);
        return value == null || value.length() == 0 ? defaultValue : value;
    }

    public URL addParameter(String key, String value) {
        Map<String, String> map = new LinkedHashMap<String, String>(parameters);
        map.put(key, value);
        return new URL(path, map);
    }

    /** 地址加"?"及编码后的参数. */
    public String toFullString() {
        StringBuilder sb = new StringBuilder(path).append('?');
        int n = 0;
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            if (n++ > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toFullString();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
