/*
 * Model for one user-action upload. A Body holds at most one each of a launch, operation, event
 * and error record, and each record turns its fields into a DataBean tagged with its kind.
 * getDataBean(tag, deviceId) wraps the part of the body chosen by tag in a "b" bean that carries a
 * deviceId endpoint. initData or setBody must run before getDataBean, since body starts null.
 * Event, Error and Body are inner classes and need an enclosing UserActionLog instance, while
 * Launch and Operation are static nested.
 */
package com.alritro.meap.core.sas.model;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;

import java.util.List;
import java.util.Map;

public class UserActionLog {
    /**
     * Static nested, so it can be built without a UserActionLog. All fields are strings and are
     * sent as given.
     */
    public static class Launch {
        private String appKey, sessionId, appVersion, latitude, longitude, deviceVersion, appAccess, createTime;

        public String getAppAccess() {
            return appAccess;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getCreateTime() {
            return createTime;
        }

        public DataBean getDataBean() {
            // Each field becomes a string endpoint under its own name; a field never set is passed
            // to StringEndpoint.get as null.
            DataBean bean = new DataBean("launch");
            bean.putEndpoint("appVersion", StringEndpoint.get(getAppVersion()));
            bean.putEndpoint("sessionId", StringEndpoint.get(getSessionId()));
            bean.putEndpoint("longitude", StringEndpoint.get(getLongitude()));
            bean.putEndpoint("latitude", StringEndpoint.get(getLatitude()));
            bean.putEndpoint("appAccess", StringEndpoint.get(getAppAccess()));
            bean.putEndpoint("deviceVersion", StringEndpoint.get(getDeviceVersion()));
            bean.putEndpoint("createTime", StringEndpoint.get(getCreateTime()));
            bean.putEndpoint("appKey", StringEndpoint.get(getAppKey()));
            return bean;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setAppAccess(String appAccess) {
            this.appAccess = appAccess;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Session summary record with a long onlineTime and a list of name-to-integer maps.
     */
    public static class Operation {
        private String sessionId, createTime, appKey;
        private long onlineTime;
        private List<Map<String, Integer>> onlineInfo;

        public String getAppKey() {
            return appKey;
        }

        public String getCreateTime() {
            return createTime;
        }

        public DataBean getDataBean() {
            DataBean bean = new DataBean("operation");
            bean.putEndpoint("sessionId", StringEndpoint.get(getSessionId()));
            // String.valueOf turns the long into text, so 120 becomes "120".
            bean.putEndpoint("onlineTime", StringEndpoint.get(String.valueOf(getOnlineTime())));
            // String.valueOf on a null createTime gives the text "null", unlike sessionId and
            // appKey, which go in as they are.
            bean.putEndpoint("createTime", StringEndpoint.get(String.valueOf(getCreateTime())));
            bean.putEndpoint("appKey", StringEndpoint.get(getAppKey()));
            // The onlineInfo child is added with no endpoints; the onlineInfo list is not written
            // into it.
            DataBean bean2 = new DataBean("onlineInfo");
            bean.addChildElementBean(bean2);
            return bean;
        }

        public List<Map<String, Integer>> getOnlineInfo() {
            return onlineInfo;
        }

        public long getOnlineTime() {
            return onlineTime;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setOnlineInfo(List<Map<String, Integer>> onlineInfo) {
            this.onlineInfo = onlineInfo;
        }

        public void setOnlineTime(long onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

    }

    /**
     * Inner class, so creating one needs an enclosing UserActionLog, as in log.new Event().
     */
    public class Event {
        private String sid, name;
        private long t;
        private int un;

        public DataBean getDataBean() {
            DataBean bean = new DataBean("event");
            // Numeric fields are turned into text before they are stored; sid and name go in
            // unchanged.
            bean.putEndpoint("t", StringEndpoint.get(String.valueOf(getT())));
            bean.putEndpoint("sid", StringEndpoint.get(getSid()));
            bean.putEndpoint("name", StringEndpoint.get(getName()));
            bean.putEndpoint("un", StringEndpoint.get(String.valueOf(getUn())));
            return bean;
        }

        public String getName() {
            return name;
        }

        public String getSid() {
            return sid;
        }

        public long getT() {
            return t;
        }

        public int getUn() {
            return un;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setT(long t) {
            this.t = t;
        }

        public void setUn(int un) {
            this.un = un;
        }
    }

    /**
     * Inner class like Event, holding only a long t and a string cn.
     */
    public class Error {
        private long t;
        private String cn;

        public String getCn() {
            return cn;
        }

        public DataBean getDataBean() {
            DataBean bean = new DataBean("error");
            bean.putEndpoint("t", StringEndpoint.get(String.valueOf(getT())));
            bean.putEndpoint("cn", StringEndpoint.get(getCn()));
            return bean;
        }

        public long getT() {
            return t;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setT(long t) {
            this.t = t;
        }

    }

    /**
     * Holds at most one record of each kind and emits only the one named by the tag.
     */
    public class Body {
        /**
         * The tag sets both the wrapper name and which record goes in. With tag "events" and an
         * event set, the result is an "events" bean with one "event" child. Any other tag, or a
         * matching tag whose record is null, gives an empty bean of that name. Each field is
         * checked for null first, so tag is only dereferenced once a record exists.
         */
        public DataBean getDataBean(String tag) {
            DataBean bean = new DataBean(tag);
            if (launch != null && tag.equals("launchs")) {
                bean.addChildElementBean(getLaunch().getDataBean());
            }
            if (operation != null && tag.equals("operations")) {
                bean.addChildElementBean(getOperation().getDataBean());
            }
            if (event != null && tag.equals("events")) {
                bean.addChildElementBean(getEvent().getDataBean());
            }
            if (error != null && tag.equals("errors")) {
                bean.addChildElementBean(getError().getDataBean());
            }
            return bean;
        }

        private Launch launch;
        private Error error;
        private Operation operation;
        private Event event;

        public Error getError() {
            return error;
        }

        public Event getEvent() {
            return event;
        }

        public Launch getLaunch() {
            return launch;
        }

        public Operation getOperation() {
            return operation;
        }

        public void setError(Error error) {
            this.error = error;
        }

        public void setEvent(Event event) {
            this.event = event;
        }

        public void setLaunch(Launch launch) {
            this.launch = launch;
        }

        public void setOperation(Operation operation) {
            this.operation = operation;
        }
    }

    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Calls getBody, so body must already be set by initData or setBody. The body bean is attached
     * through the value returned by putEndpoint.
     */
    public DataBean getDataBean(String tag, String deviceId) {
        DataBean bean = new DataBean("b");
        DataBean bean2 = getBody().getDataBean(tag);
        bean.putEndpoint("deviceId", StringEndpoint.get(deviceId)).addChildElementBean(bean2);
        return bean;
    }

    /**
     * The context is not used; a fresh, empty Body replaces any earlier one.
     */
    public void initData(Context context) {
        body = new Body();
    }

    public void setBody(Body body) {
        this.body = body;
    }

}
