/*
 * Immutable event holding only an int code, fixed when constructed.
 */
package com.lannevel.box.message;

/**
 * 功能：刷新"我的"页面的消息
 */
public class PersonRefreshMessageEvent {
    public final int code;

    public PersonRefreshMessageEvent(int code) {
        this.code = code;
    }
}
