/*
 * Mutable record of one page's timing: its name, the last start and end marks in uptime
 * milliseconds, and the whole seconds accumulated from earlier spans.
 */
package com.alritro.meap.core.sas.model;

public class PageInfo {
    private int time = 0;
    private String name;
    /**
     * Boxed Longs, so end stays null until the page's first stop.
     */
    private Long end, start;

    public Long getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    public Long getStart() {
        return start;
    }

    public int getTime() {
        return time;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
