/*
 * Plain holder for one upload: a list of event ids and a list of events, both null until set;
 * nothing here checks that the two lists match in length.
 */
package com.lannevel.stat.boxtracker.model;

import java.util.List;

/**
 * 功能：一次上报的事件及其 id
 */
public class DataBlock {
    private List<String> eventIds;
    private List<Event> event;

    public List<String> getEventIds() {
        return eventIds;
    }

    public void setEventIds(List<String> eventIds) {
        this.eventIds = eventIds;
    }

    public List<Event> getEvent() {
        return event;
    }

    public void setEvent(List<Event> event) {
        this.event = event;
    }
}
