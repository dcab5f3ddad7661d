/*
 * Holds the cash-out leaderboard as read from the response: recent_list for the latest cash-outs,
 * all_time_list for the overall ranking and own_cash_out for the user's total. Amounts are
 * strings, so they are shown as sent and never summed or compared here.
 */
package com.belvalix.answer.home.leaderboard.entity;

import java.util.List;

/**
 * 功能：提现排行：最近提现、总榜和自己的提现总额
 */
public class RankEntity {
    private List<RecentListBean> recent_list;
    private List<AllTimeListBean> all_time_list;
    private String own_cash_out;

    public List<RecentListBean> getRecent_list() {
        return recent_list;
    }

    public List<AllTimeListBean> getAll_time_list() {
        return all_time_list;
    }

    public String getOwn_cash_out() {
        return own_cash_out;
    }

    public static class RecentListBean {
        private String uid;
        private String reward;
        private String msg_1;
        private String msg_2;
        /**
         * A number rather than text, unlike the other fields of an entry.
         */
        private long cash_out_time;

        public String getUid() {
            return uid;
        }

        public String getReward() {
            return reward;
        }

        public String getMsg_1() {
            return msg_1;
        }

        public String getMsg_2() {
            return msg_2;
        }

        public long getCash_out_time() {
            return cash_out_time;
        }
    }

    /**
     * Carries only uid and reward; entries stay in the order received, since nothing here sorts
     * them.
     */
    public static class AllTimeListBean {
        private String uid;
        private String reward;

        public String getUid() {
            return uid;
        }

        public String getReward() {
            return reward;
        }
    }
}
