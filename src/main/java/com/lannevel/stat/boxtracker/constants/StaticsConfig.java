/*
 * Non-instantiable holder of the statistics switches; getEventsArray hands out the one shared
 * zero-length array, so no caller can add entries to it.
 */
package com.lannevel.stat.boxtracker.constants;

/**
 * 功能：统计配置
 */
public final class StaticsConfig {
    public static final boolean DEBUG = false;

    /** The events recorded; empty means every event. */
    private static final String[] EVENTS = new String[0];

    private StaticsConfig() {
    }

    public static String[] getEventsArray() {
        return EVENTS;
    }
}
