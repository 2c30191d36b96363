package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

import java.math.BigDecimal;

@DMT(suffix = "d")
public class DecimalEndpoint extends AbstractEndpoint<BigDecimal> {

    private static final long serialVersionUID = 1L;

    public static DecimalEndpoint get(BigDecimal value) {
        DecimalEndpoint endpoint = new DecimalEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected BigDecimal convert(Object target) {
        return target instanceof BigDecimal ? (BigDecimal) target : new BigDecimal(target.toString());
    }

    @Override
    public String toJsonValue() {
        return value == null ? "null" : value.toString();
    }
}
