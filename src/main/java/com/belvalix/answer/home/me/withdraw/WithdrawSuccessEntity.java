/*
 * Carries the content of the withdrawal success popup: the amount as a double, a title, body text,
 * a button label and next_level, all read-only.
 */
package com.belvalix.answer.home.me.withdraw;

/**
 * 功能：提现成功弹窗：金额、标题、内容、按钮与下一档
 */
public class WithdrawSuccessEntity {
    private double cash_num;
    private String btn_desc;
    private String title;
    private String content;
    private int next_level;

    public double getCash_num() {
        return cash_num;
    }

    public String getBtn_desc() {
        return btn_desc;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNext_level() {
        return next_level;
    }
}
