/*
 * Mutable carrier of a code and a value; both fields are public and can still change after the
 * event is posted.
 */
package com.lannevel.box.message;

/**
 * 功能：抽手机卡片的消息：1 开始动画，2 停止，3 设置红点数 vaule
 */
public class LuckyPhoneEvent {
    public int code;
    public int vaule;

    public LuckyPhoneEvent(int code, int vaule) {
        this.code = code;
        this.vaule = vaule;
    }
}
