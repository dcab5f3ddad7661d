/*
 * Holds the lucky guess page response as nested beans under data. lucky_number is one flat list,
 * while guess_numbers is a list of lists with one inner list per guess. The ints and booleans
 * default to 0 and false when their keys are absent, which cannot be told apart from a sent zero
 * or false.
 */
package com.belvalix.answer.home.joy.entry;

import java.util.List;

/**
 * Response of the lucky guess page: the drawn and the guessed numbers, the status and the countdowns.
 */
public class LotteryGuessNumberPageEnter {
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
         * Shape example: [[1,5,9],[2,3,7]] holds two guesses of three numbers each.
         */
        private List<List<Integer>> guess_numbers;
        private int lucky_guess_status;
        private int delay_time;
        private int lucky_guess_countdown;
        private boolean lucky_guess_is_video;
        private boolean is_next_betting;

        public List<Integer> getLucky_number() {
            return lucky_number;
        }

        public List<List<Integer>> getGuess_numbers() {
            return guess_numbers;
        }

        public int getLucky_guess_status() {
            return lucky_guess_status;
        }

        public int getDelay_time() {
            return delay_time;
        }

        public int getLucky_guess_countdown() {
            return lucky_guess_countdown;
        }

        public boolean isLucky_guess_is_video() {
            return lucky_guess_is_video;
        }

        /**
         * Named isIs_next_betting because the field itself already starts with is_.
         */
        public boolean isIs_next_betting() {
            return is_next_betting;
        }
    }
}
