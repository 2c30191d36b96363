package com.brinevik.entity;

import java.io.Serializable;

/**
 * Base of the value objects that Gson fills and screens pass in intents.
 */
public class BaseVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
