package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

@DMT(suffix = "h")
public class ShortEndpoint extends AbstractEndpoint<Short> {

    private static final long serialVersionUID = 1L;

    public static ShortEndpoint get(Short value) {
        ShortEndpoint endpoint = new ShortEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected Short convert(Object target) {
        return ((Number) target).shortValue();
    }

    @Override
    public String toJsonValue() {
        return value == null ? "null" : value.toString();
    }
}
