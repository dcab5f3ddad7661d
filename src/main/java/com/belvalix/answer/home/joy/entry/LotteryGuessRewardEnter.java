/*
 * Holds the reward response of a lucky guess: code and message, and under data the drawn numbers,
 * the win flag as an int, and the cash and gold bonuses as ints.
 */
package com.belvalix.answer.home.joy.entry;

import java.util.List;

/**
 * Response of the lucky guess's reward: the drawn numbers, whether the guess won and its bonus.
 */
public class LotteryGuessRewardEnter {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Integer> lucky_number;
        /**
         * An int flag rather than a boolean; 0 is also what an absent key gives.
         */
        private int is_win;
        private int bonus_cash;
        private int bonus_gold;

        public List<Integer> getLucky_number() {
            return lucky_number;
        }

        public int getIs_win() {
            return is_win;
        }

        public int getBonus_cash() {
            return bonus_cash;
        }

        public int getBonus_gold() {
            return bonus_gold;
        }
    }
}
