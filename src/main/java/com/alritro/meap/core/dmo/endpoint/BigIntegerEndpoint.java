package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.dmo.DMT;

import java.math.BigInteger;

@DMT(suffix = "g")
public class BigIntegerEndpoint extends AbstractEndpoint<BigInteger> {

    private static final long serialVersionUID = 1L;

    public static BigIntegerEndpoint get(BigInteger value) {
        BigIntegerEndpoint endpoint = new BigIntegerEndpoint();
        endpoint.value = value;
        return endpoint;
    }

    @Override
    protected BigInteger convert(Object target) {
        return target instanceof BigInteger ? (BigInteger) target : new BigInteger(target.toString());
    }

    @Override
    public String toJsonValue() {
        return value == null ? "null" : value.toString();
    }
}
