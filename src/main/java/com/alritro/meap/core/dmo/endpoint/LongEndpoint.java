package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

@DMT(suffix = "l")
public class LongEndpoint extends AbstractEndpoint<Long> {

    private static final long serialVersionUID = 1L;

    public static LongEndpoint get(Long value) {
        LongEndpoint endpoint = new LongEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected Long convert(Object target) {
        return ((Number) target).longValue();
    }

    @Override
    public String toJsonValue() {
        return value == null ? "null" : value.toString();
    }
}
