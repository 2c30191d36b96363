package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

@DMT(suffix = "i")
public class IntegerEndpoint extends AbstractEndpoint<Integer> {

    private static final long serialVersionUID = 1L;

    public static IntegerEndpoint get(Integer value) {
        IntegerEndpoint endpoint = new IntegerEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected Integer convert(Object target) {
        return ((Number) target).intValue();
    }

    @Override
    public String toJsonValue() {
        return value == null ? "null" : value.toString();
    }
}
