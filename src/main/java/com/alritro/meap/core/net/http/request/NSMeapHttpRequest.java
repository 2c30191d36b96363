/*
 * Builds a client request as a tree of DataBean objects: a root "req" element holding a head
 * element "h" and a body element "b", written out as JSON or XML. The head comes in two forms
 * chosen by Type: URL puts every head field into one query string stored under "u", and NOM writes
 * each field as its own endpoint. Callers fill the head through getHead or a setHead overload and
 * the body through getBody().putParameter, then call toJson, toXml or toFUllString. getHeaderURL
 * adds the transport query parameters, and the key and trust file lists carry certificate paths
 * with their passwords.
 */
package com.alritro.meap.core.net.http.request;

import android.text.TextUtils;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.IEndpoint;
import com.alritro.meap.core.dmo.URL;
import com.alritro.meap.core.dmo.endpoint.AbstractEndpoint;
import com.alritro.meap.core.dmo.endpoint.BigIntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.BooleanEndpoint;
import com.alritro.meap.core.dmo.endpoint.ByteEndpoint;
import com.alritro.meap.core.dmo.endpoint.DecimalEndpoint;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.LongEndpoint;
import com.alritro.meap.core.dmo.endpoint.ShortEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.dmo.endpoint.TimeEndpoint;
import com.alritro.meap.core.net.http.NSMeapUserToken;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.secert.MD5;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;

/**
 * Both head and body cache the DataBean they build on first use, so every field and parameter must
 * be set before the first call to getDataBean, toJson, toXml, toString, toFUllString, or
 * getHeaderURL with signing on.
 */
public class NSMeapHttpRequest implements Serializable {

    /**
	 * serialVersionUID
	 */
    public static final long serialVersionUID = 1L;
    /**
     * 默认组
     */
    public static final String DEFAULT = "default";

    /**
     * 头信息
     */
    public static final String REQUEST_HEAD_ELEMENT_NAME = "h";
    /*
     * 请求组件
     */
    public static final String REQUEST_GROUP_ELEMENT_NAME = "g";
    /*
     * 请求接口
     */
    public static final String REQUEST_INTEFACE_ELEMENT_NAME = "i";
    /*
     * 请求URL
     */
    public static final String REQUEST_URL_ELEMENT_NAME = "u";
    /**
     * 请求方法
     */
    public static final String REQUEST_METHOD_ELEMENT_NAME = "m";
    /**
     * 请求版本
     */
    public static final String REQUEST_VERSION_ELEMENT_NAME = "v";
    /**
     * 请求根节点
     */
    public static final String REQUEST_ROOT_ELEMENT_NAME = "req";
    /**
     * 请求设备信息
     */
    public static final String REQUEST_DEVICE_ELEMENT_NAME = "deviceId";
    /**
     * 请求Body标识
     */
    public static final String REQUEST_BODY_ELEMENT_NAME = "b";
    /**
     * 零X请求
     */
    public static final String REQUEST_X_URL_ELEMENT_NAME = "X-URL";
    /**
     * 零X原因
     */
    public static final String REQUEST_X_REASON = "X-Reason";
    /**
     * 零X签名串
     */
    public static final String REQUEST_SECURITY_SIGN_ELEMENT_NAME = "X-Security-Sign";
    /**
     * 零X返回数据格式
     */
    public static final String REQUEST_RESPONSN_FORMAT_ELEMENT_NAME = "X-Format";

    public enum Reg {
        inner, email, sms, mobile
    }

    public enum Format {
        xml, json
    }

    public enum Type {
        URL, NOM
    }

    public static final String REQUEST_SESSON_ELEMENT_NAME = "sessionId";
    /**
     * Only "desede" and "rsa" have an effect, in getHeaderURL, where they add a "cipher"
     * parameter. The constructor sets "no", which adds nothing.
     */
    private String cipherType;
    /**
     * 用户Token
     */
    public static final String REQUEST_USERTOKEN_ELEMENT_NAME = "userToken";
    /**
     * 客户端Token
     */
    public static final String REQUEST_APPTOKEN_ELEMENT_NAME = "appToken";
    public static final String GZIP = "gzip";
    private boolean isHttps;
    private Format format;
    private Type type;
    private boolean isSign = false;
    private boolean isZip = false;
    /**
     * Final and set to false, so isOffline() always returns false.
     */
    private final boolean isOffline = false;
    private boolean isForece;
    private HttpEntity httpEntity;
    private String url;
    /**
     * 是否离线应答 true是应答离线数据 false是应答联网数据
     */
    private boolean isResponseOffLine;
    private RequestHead head;
    private RequestBody body;

    /**
     * The four lists are filled in pairs: addTrustFile appends to trustFile and trustPwd together,
     * and addKeyFile appends to keyFile and keyPwd, so index i of a file list matches index i of
     * its password list.
     */
    private final List<String> trustFile = new ArrayList<String>();
    private final List<String> keyFile = new ArrayList<String>();
    private final List<String> keyPwd = new ArrayList<String>();
    private final List<String> trustPwd = new ArrayList<String>();
    /**
     * 权重值
     */
    private int weight;

    /**
     * Query string that RequestHead.getDataBeanURL adds head parameters to. Each addParameter
     * result is assigned back here, so a second build after setDataBean(null) adds the same
     * parameters again unless setURL resets this first.
     */
    URL mURL;

    public static NSMeapHttpRequest get() {
        return new NSMeapHttpRequest();
    }

    public static NSMeapHttpRequest get(String url) {
        NSMeapHttpRequest request = new NSMeapHttpRequest();
        request.setUrl(url);
        return request;
    }

    /**
     * Defaults are no cipher, plain HTTP, JSON output, URL-style head, and mURL starting empty.
     * Head and body stay null until requested.
     */
    public NSMeapHttpRequest() {
        cipherType = "no";
        isHttps = false;
        format = Format.json;
        type = Type.URL;
        isForece = false;
        httpEntity = null;
        isResponseOffLine = false;
        mURL = URL.get();
    }

    public void addKeyFile(String keyFile, String keyPwd) {
        this.keyFile.add(keyFile);
        this.keyPwd.add(keyPwd);
    }

    public void addTrustFile(String trustP12, String trustPwd) {
        this.trustFile.add(trustP12);

        this.trustPwd.add(trustPwd);

    }

    public RequestBody getBody() {
        if (body == null) {
            body = new RequestBody(this);
        }
        return body;
    }

    public String getCipherType() {
        return cipherType;
    }

    /**
     * The head must already exist through getHead or a setHead overload, because this dereferences
     * the head field directly. The body is created on demand through getBody. The type is matched
     * by enum name: URL selects the packed query-string head, and any other type selects the
     * separate-endpoint head.
     */
    public DataBean getDataBean() {
        DataBean me = new DataBean(REQUEST_ROOT_ELEMENT_NAME);
        DataBean head = (this.getType().name().equals(Type.URL.name())) ? this.head.getDataBeanURL()
                : this.head.getDataBeanNomal();

        if (body == null) {
            body = getBody();
        }
        DataBean body = this.body.getDataBean();

        me.addChildElementBean(head).addChildElementBean(body);

        return me;
    }

    public Format getFormat() {
        return format;
    }

    public RequestHead getHead() {
        if (head == null) {
            head = new RequestHead(this);
        }
        setHead(head);
        return head;
    }

    /**
     * Parameters are appended in a fixed order: format, sign, appToken, cipher, zip, app.key. The
     * sign value is the MD5 of the SDK salt, then this request's JSON, then the salt again.
     * Computing the sign builds and caches the head and body beans, so they must be complete
     * before this runs.
     */
    public URL getHeaderURL() {
        URL reqURL = URL.get();
        // The format is never null after construction unless setFormat(null) was called, and an
        // enum name is never empty, so this check passes whenever a format is set.
        if ( !TextUtils.isEmpty( getFormat().name() ) )
            reqURL = reqURL.addParameter( "format", getFormat().name() );
        if ( getIsSign() )
            reqURL = reqURL.addParameter( "sign", MD5.MD5Hashing( ( NSMeapSdk.getSalt() + getDataBean().toJson() + NSMeapSdk
                    .getSalt() ) ) );
        if ( NSMeapSdk.getAppToken() != null )
        {
            reqURL = reqURL.addParameter( REQUEST_APPTOKEN_ELEMENT_NAME, NSMeapSdk.getAppToken().getValue() );
        }
        // Only the two known cipher names add a parameter, and the match is case-sensitive, so
        // "DESEDE" adds nothing.
        if ( "desede".equals( getCipherType() ) )
        {
            reqURL = reqURL.addParameter( "cipher", "desede" );
        }
        else if ( "rsa".equals( getCipherType() ) )
        {
            reqURL = reqURL.addParameter( "cipher", "rsa" );
        }
        if ( getIsZip() )
            reqURL = reqURL.addParameter( "zip", GZIP );
        reqURL = reqURL.addParameter( "app.key", NSMeapSdk.getApplicationPacket() );
        return reqURL;
    }

    public HttpEntity getHttpEntity() {
        return httpEntity;
    }

    public boolean getIsSign() {
        return isSign;
    }

    public boolean getIsZip() {
        return isZip;
    }

    public List<String> getKeyFile() {
        return keyFile;
    }

    public List<String> getKeyPwd() {
        return keyPwd;
    }

    // Getter & Setter
    public List<String> getTrustFile() {
        return trustFile;
    }

    public List<String> getTrustPwd() {
        return trustPwd;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isForece() {
        return isForece;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isResponseOffLine() {
        return isResponseOffLine;
    }

    public NSMeapHttpRequest setBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public void setCipherType(String cipherType) {
        this.cipherType = cipherType;
    }

    public void setForece(boolean isForece) {
        this.isForece = isForece;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public NSMeapHttpRequest setHead(RequestHead head) {
        this.head = head;
        return this;
    }

    /**
     * Creates the head if needed and sets only its method, keeping any other head fields already
     * set.
     */
    public NSMeapHttpRequest setHead(String method) {
        if (this.head == null) {
            this.head = new RequestHead(this);
        }
        this.head.setMethod(StringEndpoint.get(method));
        return this;
    }
    

    public NSMeapHttpRequest setHead(String method, String deviceId) {
        if (this.head == null) {
            this.head = new RequestHead(this);
        }
        this.head.setMethod(StringEndpoint.get(method)).setDeviceId(StringEndpoint.get(deviceId));
        this.head.setDeviceId(StringEndpoint.get(deviceId));
        setHead(this.head);
        return this;
    }

    /**
     * userToken must not be null because its content is read at once. The token is stored in the
     * head's userToken field, which both head builders add only when its value is not empty.
     */
    public NSMeapHttpRequest setHead(String method, String deviceId, NSMeapUserToken userToken) {
        if (this.head == null) {
            this.head = new RequestHead(this);
        }
        this.head.setMethod(StringEndpoint.get(method)).setUserToken(StringEndpoint.get(userToken.getContent()));
        this.head.setDeviceId(StringEndpoint.get(deviceId));
        return this;
    }

    public void setHttpEntity(HttpEntity entity) {
        this.httpEntity = entity;
    }

    public void setHttps(boolean isH) {
        this.isHttps = isH;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    public void setIsZip(boolean isZip) {
        this.isZip = isZip;
    }

    public void setResponseOffLine(boolean isResponseOffLine) {
        this.isResponseOffLine = isResponseOffLine;
    }

    public void setSign(boolean isSign) {
        this.isSign = isSign;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setURL(URL url) {
        this.mURL = url;
    }

    /**
     * Any "?" after the first is turned into "&": "a?x=1?y=2" becomes "a&x=1&y=2", then the first
     * "&" becomes "?", giving "a?x=1&y=2". A URL with no "?" but with "&" also gets its first "&"
     * made into "?": "a&b" becomes "a?b". The url must not be null.
     */
    public void setUrl(String url) {
        this.url = url.replaceAll("\\?", "&").replaceFirst("&", "?");
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setZip(boolean isZip) {
        this.isZip = isZip;
    }

    /**
     * Chooses XML only when the format is xml. Any other value, including null, produces JSON.
     */
    public String toFUllString() {
        return (Format.xml.equals(format)) ? toXml() : toJson();
    }

    /**
     * 获取JSON字串
     *
     * @return
     */
    public String toJson() {
        return getDataBean().toJson();
    }

    @Override
    public String toString() {
        return getDataBean().toString();
    }

    /**
     * 获取XML字串文档
     *
     * @return
     */
    public String toXml() {
        return getDataBean().toXml();
    }

    /**
     * Keeps named request parameters in a raw map whose values are either IEndpoint or DataBean.
     * They are turned into the "b" element once, on the first getDataBean call.
     */
    public static class RequestBody implements Serializable {
        private static final long serialVersionUID = 1L;

        final NSMeapHttpRequest request;
        private DataBean bodyBean;
        private final Map parameters;

        public RequestBody(final NSMeapHttpRequest request) {
            this.request = request;
            parameters = new HashMap();
        }

        /**
         * Built only while bodyBean is null. Endpoint values are stored under their map key.
         * DataBean values are added as child elements, and their map key is not written. Because
         * the map is a HashMap, the order of parameters in the output is not fixed.
         */
        public DataBean getDataBean() {
            if (bodyBean == null) {
                bodyBean = new DataBean(REQUEST_BODY_ELEMENT_NAME);

                if (parameters != null && parameters.size() > 0) {
                    Set<String> keys = parameters.keySet();
                    for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
                        String key = i.next();
                        if (parameters.get(key) instanceof IEndpoint) {
                            IEndpoint value = (IEndpoint) parameters.get(key);
                            bodyBean.putEndpoint(key, value);
                        } else if (parameters.get(key) instanceof DataBean) {
                            DataBean value = (DataBean) parameters.get(key);
                            bodyBean.addChildElementBean(value);
                        }
                    }
                }
            }
            return bodyBean;
        }

        public boolean isContainsParameter(String name) {
            return parameters.containsKey(name);
        }

        /**
         * The first value stored under a name wins, and later puts with the same name are ignored,
         * in all three overloads.
         */
        public RequestBody putParameter(String name, DataBean value) {
            if (!parameters.containsKey(name)) {
                parameters.put(name, value);
            }
            return this;
        }

        public RequestBody putParameter(String name, IEndpoint value) {
            if (!parameters.containsKey(name)) {
                parameters.put(name, value);
            }
            return this;
        }

        /**
         * Java picks an overload from the static type, so a value typed as DataBean or IEndpoint
         * goes to the methods above, and anything else comes here. Boxed numbers, Boolean, String,
         * BigInteger, BigDecimal and Date are wrapped in the matching endpoint. Any other type, or
         * null, leaves endpoint null and stores nothing. An exception from a factory is swallowed
         * and also stores nothing. For example, putParameter("n", 5) stores
         * IntegerEndpoint.get(5).
         */
        public <T> RequestBody putParameter(String name, T value) {
            if (!parameters.containsKey(name)) {
                try {
                    AbstractEndpoint endpoint = null;
                    if (value instanceof BigInteger) {
                        endpoint = BigIntegerEndpoint.get((BigInteger) value);
                    } else if (value instanceof Boolean) {
                        endpoint = BooleanEndpoint.get((Boolean) value);
                    } else if (value instanceof Byte) {
                        endpoint = ByteEndpoint.get((Byte) value);
                    } else if (value instanceof BigDecimal) {
                        endpoint = DecimalEndpoint.get((BigDecimal) value);
                    } else if (value instanceof Integer) {
                        endpoint = IntegerEndpoint.get((Integer) value);
                    } else if (value instanceof Long) {
                        endpoint = LongEndpoint.get((Long) value);
                    } else if (value instanceof Short) {
                        endpoint = ShortEndpoint.get((Short) value);
                    } else if (value instanceof String) {
                        endpoint = StringEndpoint.get((String) value);
                    } else if (value instanceof Date) {
                        endpoint = TimeEndpoint.get((Date) value);
                    }
                    if (endpoint != null)
                        parameters.put(name, endpoint);
                } catch (Exception e) {
                }

            }
            return this;
        }

        /**
         * Replaces the cached body bean, and passing null makes the next getDataBean rebuild it
         * from the parameter map.
         */
        public void setDataBean(DataBean bodyBean) {
            this.bodyBean = bodyBean;
        }

    }

    /**
     * Holds head fields as StringEndpoint values and caches the bean built from them in headBean.
     * The value DEFAULT in version, group or app is replaced with an SDK property while building,
     * and the field keeps the replaced value afterwards.
     */
    public static class RequestHead implements Serializable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        /**
         *
         * 引用类型
         */
        final NSMeapHttpRequest request;
        private StringEndpoint group;
        private StringEndpoint app;
        private StringEndpoint inteface;
        private StringEndpoint method;
        private Reg reg;
        /**
         * Neither head builder reads this field. Both write the device id from
         * NSMeapSdk.getDeviceId() instead.
         */
        private StringEndpoint deviceId;
        private StringEndpoint userToken;
        private StringEndpoint appToken;
        /**
         * 接口的ticket
         */
        private StringEndpoint ticket;
        private DataBean headBean;
        private StringEndpoint version;

        public RequestHead(NSMeapHttpRequest request) {
            this.request = request;
        }

        public StringEndpoint getApp() {
            return app;
        }

        public StringEndpoint getAppToken() {
            return appToken;
        }

        /**
         * Built only while headBean is null. The method is always written, even if it is null. The
         * version is written when present, with DEFAULT first replaced by the SDK "defaultversion"
         * property. The group is written as it stands, with no DEFAULT replacement here. The
         * device id comes from the SDK. The ticket goes under "t", and the user token only when
         * its value is not empty.
         */
        public DataBean getDataBeanNomal() {
            if (headBean == null) {
                headBean = new DataBean(REQUEST_HEAD_ELEMENT_NAME);
                headBean.putEndpoint(REQUEST_METHOD_ELEMENT_NAME, getMethod());

                if (version != null) {
                    if (DEFAULT.equals(version.getValue())) {
                        version = NSMeapSdk.getPropert("defaultversion");
                    }
                    headBean.putEndpoint(REQUEST_VERSION_ELEMENT_NAME, getVersion());
                }

                if (group != null) {
                    headBean.putEndpoint(REQUEST_GROUP_ELEMENT_NAME, getGroup());
                }

                headBean.putEndpoint(REQUEST_DEVICE_ELEMENT_NAME, NSMeapSdk.getDeviceId());

                if (ticket != null) {
                    headBean.putEndpoint("t", ticket);
                }

                if (getUserToken() != null && !"".equals(getUserToken().getValue())) {
                    headBean.putEndpoint(REQUEST_USERTOKEN_ELEMENT_NAME, getUserToken());
                }
            }
            return headBean;
        }

        /**
         * Built only while headBean is null. The method must be set, since its value is read at
         * once. Each present field is added to request.mURL in this order: m, v, g, app, deviceId,
         * reg, i, t, userToken. The full URL string is then stored as the single endpoint "u". For
         * example, method "login" with nothing else set gives a URL holding only m=login and
         * deviceId.
         */
        public DataBean getDataBeanURL() {
            // The log shows whether the cached bean is reused, in which case request.mURL is not
            // extended again.
            NSMeapLogger.d("NSMeapHttpRequest", "headBean==is+" + (headBean != null));
            if (headBean == null) {

                // mURL can be null only after setURL(null). Starting a fresh URL here keeps
                // addParameter from being called on null.
                if (request.mURL == null) {
                    request.mURL = URL.get();
                }
                headBean = new DataBean(REQUEST_HEAD_ELEMENT_NAME);
                request.mURL = request.mURL.addParameter(REQUEST_METHOD_ELEMENT_NAME, this.getMethod().getValue());

                if (version != null) {
                    if (DEFAULT.equals(version.getValue())) {
                        version = NSMeapSdk.getPropert("defaultversion");
                    }
                    request.mURL = request.mURL.addParameter(REQUEST_VERSION_ELEMENT_NAME, this.getVersion().getValue());
                }

                // Unlike the normal head, the group here resolves DEFAULT through
                // NSMeapSdk.getGroupPropert().
                if (group != null) {
                    if (DEFAULT.equals(group.getValue())) {
                        group = NSMeapSdk.getGroupPropert();
                    }
                    request.mURL = request.mURL.addParameter(REQUEST_GROUP_ELEMENT_NAME, this.getGroup().getValue());
                }

                // A DEFAULT app is replaced by the SDK "defaultgroup" property. The result is sent
                // under the plain name "app", not a constant.
                if (app != null) {
                    if (DEFAULT.equals(app.getValue())) {
                        app = NSMeapSdk.getPropert("defaultgroup");
                    }
                    request.mURL = request.mURL.addParameter("app", app.getValue());
                }

                request.mURL = request.mURL.addParameter(REQUEST_DEVICE_ELEMENT_NAME,
                        NSMeapSdk.getDeviceId().getValue());

                // The enum constant name is sent as written, for example "sms".
                if (reg != null)
                    request.mURL = request.mURL.addParameter("reg", reg.name());

                if ((inteface != null))
                    request.mURL = request.mURL.addParameter(REQUEST_INTEFACE_ELEMENT_NAME, getInteface().getValue());

                if (ticket != null) {
                    request.mURL = request.mURL.addParameter("t", ticket.getValue());
                }
                // An empty token is left out entirely, so the server sees no userToken parameter
                // rather than an empty one.
                if (getUserToken() != null && !"".equals(getUserToken().getValue())) {
                    request.mURL = request.mURL.addParameter(REQUEST_USERTOKEN_ELEMENT_NAME, getUserToken().getValue());
                }
                // the parameter string carries the user token, so only the method is logged
                NSMeapLogger.d("NSMeapHttpRequest", "mURL built for method " + this.getMethod().getValue());
                // The whole query string built above, including the user token, is stored as the
                // only endpoint of the head bean.
                headBean.putEndpoint(REQUEST_URL_ELEMENT_NAME, StringEndpoint.get(request.mURL.toFullString()));
            }
            return headBean;
        }

        public StringEndpoint getDeviceId() {
            return deviceId;
        }

        public StringEndpoint getGroup() {
            return group;
        }

        public StringEndpoint getInteface() {
            return inteface;
        }

        public StringEndpoint getMethod() {
            return method;
        }

        public Reg getReg() {
            return reg;
        }

        public StringEndpoint getTicket() {
            return ticket;
        }

        public StringEndpoint getUserToken() {
            return userToken;
        }

        public StringEndpoint getVersion() {
            return version;
        }

        public RequestHead setApp(StringEndpoint app) {
            this.app = app;
            return this;
        }

        public RequestHead setApp(String app) {
            this.app = StringEndpoint.get(app);
            return this;
        }

        public RequestHead setAppToken(StringEndpoint appToken) {
            this.appToken = appToken;
            return this;
        }

        public RequestHead setAppToken(String appToken) {
            this.appToken = StringEndpoint.get(appToken);
            return this;
        }

        /**
         * Replaces the cached head bean. Passing null makes the next build repeat the DEFAULT
         * replacement and, in URL mode, add parameters to request.mURL again.
         */
        public void setDataBean(DataBean headBean) {
            this.headBean = headBean;
        }

        public RequestHead setDeviceId(StringEndpoint deviceId) {

            this.deviceId = deviceId;
            return this;
        }

        public RequestHead setDeviceId(String deviceId) {
            this.deviceId = StringEndpoint.get(deviceId);
            return this;
        }

        public RequestHead setGroup(StringEndpoint group) {
            this.group = group;
            return this;
        }

        public RequestHead setGroup(String group) {
            this.group = StringEndpoint.get(group);
            return this;
        }

        public RequestHead setInteface(StringEndpoint inteface) {
            this.inteface = inteface;
            return this;
        }

        public RequestHead setInteface(String inteface) {
            this.inteface = StringEndpoint.get(inteface);
            return this;
        }

        public RequestHead setMethod(StringEndpoint method) {
            this.method = method;
            return this;
        }

        public RequestHead setMethod(String method) {
            this.method = StringEndpoint.get(method);
            return this;
        }

        public void setReg(Reg reg) {
            this.reg = reg;
        }

        public RequestHead setTicket(StringEndpoint ticket) {
            this.ticket = ticket;
            return this;
        }

        public RequestHead setTicket(String ticket) {
            this.ticket = StringEndpoint.get(ticket);
            return this;
        }

        public RequestHead setUserToken(StringEndpoint userToken) {
            this.userToken = userToken;
            return this;
        }

        /**
         * Each String overload wraps its argument through StringEndpoint.get, and the
         * StringEndpoint overloads store the value they are given. Both kinds return this so calls
         * can be chained, except setReg, which returns nothing.
         */
        public RequestHead setUserToken(String userToken) {
            this.userToken = StringEndpoint.get(userToken);
            return this;
        }

        public RequestHead setVersion(StringEndpoint version) {
            this.version = version;
            return this;
        }

        public RequestHead setVersion(String version) {
            this.version = StringEndpoint.get(version);
            return this;
        }

    }
}
