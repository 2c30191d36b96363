package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

@DMT(suffix = "b")
public class BooleanEndpoint extends AbstractEndpoint<Boolean> {

    private static final long serialVersionUID = 1L;

    public static BooleanEndpoint get(Boolean value) {
        BooleanEndpoint endpoint = new BooleanEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected Boolean convert(Object target) {
        return (Boolean) target;
    }

    /** 真值写为1，假值写为0（解析器只把"1"当真）. */
    @Override
    protected String text() {
        return Boolean.TRUE.equals(value) ? "1" : "0";
    }

    @Override
    public String toJsonValue() {
        return text();
    }
}
