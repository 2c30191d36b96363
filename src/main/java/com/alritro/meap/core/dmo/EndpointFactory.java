/*
 * getEndpoint ignores its argument and returns null for any requested type.
 */
package com.alritro.meap.core.dmo;

public class EndpointFactory {

    public static <T> T getEndpoint(Object value) {
        return null;
    }
}
