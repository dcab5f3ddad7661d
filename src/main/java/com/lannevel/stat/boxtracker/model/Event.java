/*
 * Mutable bean for one recorded statistic: the event name, the page it happened on, a time and
 * free-form parameters; all start null or zero and are filled through the setters.
 */
package com.lannevel.stat.boxtracker.model;

import java.util.Map;

/**
 * 功能：一条统计事件
 */
public class Event {
    private String event;
    private String page;
    private long time;
    private Map<String, Object> params;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
