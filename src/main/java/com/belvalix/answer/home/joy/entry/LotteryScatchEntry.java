/*
 * Holds the scratch card page response: the name of the winning element, the reward type, the side
 * prize amount, and master_element, a list of image strings for the grid.
 */
package com.belvalix.answer.home.joy.entry;

import java.util.List;

/**
 * Response of the scratch card page: the element to match, the side prize and the grid's images.
 */
public class LotteryScatchEntry {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String win_element_name;
        private String reward_type;
        /**
         * A double, unlike the int amounts of the other responses, so fractional prize values are
         * kept when parsed.
         */
        private double slave_prize;
        private List<String> master_element;

        public String getWin_element_name() {
            return win_element_name;
        }

        public String getReward_type() {
            return reward_type;
        }

        public double getSlave_prize() {
            return slave_prize;
        }

        public List<String> getMaster_element() {
            return master_element;
        }
    }
}
