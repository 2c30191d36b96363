package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DMT(suffix = "t")
public class TimeEndpoint extends AbstractEndpoint<Date> {

    private static final long serialVersionUID = 1L;

    public static TimeEndpoint get(Date value) {
        TimeEndpoint endpoint = new TimeEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected Date convert(Object target) {
        return (Date) target;
    }

    /** 与解析器相同的格式 yyyy-MM-dd HH:mm:ss. */
    @Override
    protected String text() {
        return value == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(value);
    }
}
