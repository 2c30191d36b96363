package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

@DMT(suffix = "s")
public class StringEndpoint extends AbstractEndpoint<String> {

    private static final long serialVersionUID = 1L;

    public static StringEndpoint get(String value) {
        StringEndpoint endpoint = new StringEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected String convert(Object target) {
        return target instanceof Enum ? ((Enum<?>) target).name() : target.toString();
    }
}
