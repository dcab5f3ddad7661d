/*
 * One tiny red packet, with its remaining wait in need_time and its full wait in total_time. A
 * need_time of 2 reaches 0 after two calls to countDownTime.
 */
package com.belvalix.answer.tinyredpacket;

/**
 * 功能：一个小红包：还需等待的秒数与总等待秒数
 */
public class TinyRedPack {
    private int need_time;
    private long total_time;

    public int getNeed_time() {
        return need_time;
    }

    public long getTotal_time() {
        return total_time;
    }

    /** One second passes; a pack already open stays at zero. */
    public void countDownTime() {
        if (need_time > 0) {
            need_time--;
        }
    }
}
