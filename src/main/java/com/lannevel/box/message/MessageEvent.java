/*
 * Immutable pair of a code and the key of the target tab, both set once in the constructor.
 */
package com.lannevel.box.message;

/**
 * 功能：切换首页 Tab 的消息，key 为目标 Tab
 */
public class MessageEvent {
    public final int code;
    public final String key;

    public MessageEvent(int code, String key) {
        this.code = code;
        this.key = key;
    }
}
