/*
 * Holds the result of a quick cash-out: the amount, two message strings and a claim code, all kept
 * as strings and exposed read-only.
 */
package com.belvalix.answer.home.me.withdraw;

/**
 * 功能：快速提现成功：金额、提示与兑换码
 */
public class CashSuccessEntity {
    private String amount;
    private String b_msg;
    private String m_msg;
    private String claim_code;

    public String getAmount() {
        return amount;
    }

    public String getB_msg() {
        return b_msg;
    }

    public String getM_msg() {
        return m_msg;
    }

    public String getClaim_code() {
        return claim_code;
    }
}
