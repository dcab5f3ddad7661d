/*
 * One lucky draw cell, filled through setters. Position and type are stored, while only the two
 * text lines have getters for display.
 */
package com.belvalix.answer.lottery;

/**
 * One cell of the lucky draw grid, from lucky_draw_info's info list: its position, prize type and
 * its two text lines.
 */
public class LotteryInfoEntity {
    private int position;
    private String type;
    private String msg1;
    private String msg2;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }
}
