/*
 * Holds a command batch in which multi lists groups and each group's ins lists Ins entries.
 */
package com.alritro.meap.core.command.model;

import java.util.List;

public class CommandMultiBean {
    public List<InsType> multi;

    public static class InsType {

        public List<Ins> ins;

    }

    public static class Ins {
        public String messageId;
        public Integer code;
        public String paramUrl;
    }
}
