package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

@DMT(suffix = "y")
public class ByteEndpoint extends AbstractEndpoint<Byte> {

    private static final long serialVersionUID = 1L;

    public static ByteEndpoint get(Byte value) {
        ByteEndpoint endpoint = new ByteEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected Byte convert(Object target) {
        return ((Number) target).byteValue();
    }

    @Override
    public String toJsonValue() {
        return value == null ? "null" : value.toString();
    }
}
