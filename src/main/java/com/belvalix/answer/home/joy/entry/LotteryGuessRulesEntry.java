/*
 * Holds the lucky guess rules table: a list of rows under data.lucky_guess_rules, each with a
 * type, a match count and a prize amount. nums and amount are kept as strings, so they are shown
 * as sent and never parsed here.
 */
package com.belvalix.answer.home.joy.entry;

import java.util.List;

/**
 * Response of the lucky guess rules: one row per number of matches with its top prize.
 */
public class LotteryGuessRulesEntry {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Rows stay in the order received; nothing here sorts them.
         */
        private List<LuckyGuessRulesBean> lucky_guess_rules;

        public List<LuckyGuessRulesBean> getLucky_guess_rules() {
            return lucky_guess_rules;
        }

        public static class LuckyGuessRulesBean {
            /** "title" for the header row, "flash" for a prize in coins, else a prize in cash. */
            private String type;
            private String nums;
            private String amount;

            public String getType() {
                return type;
            }

            public String getNums() {
                return nums;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
