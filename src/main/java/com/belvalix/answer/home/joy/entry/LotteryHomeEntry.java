/*
 * Holds a response made of a status code, a message and a nested data tree: a DataBean of
 * scratch-card and guess fields, which in turn holds a list of per-card ScratchCardInfoBean
 * entries. Every class in the tree implements Serializable, so a filled instance can be written
 * through Java serialization as one object graph. The types have no logic of their own. Each field
 * is read and written only through its plain getter and setter, and nothing here checks ranges or
 * fills in defaults.
 */
package com.belvalix.answer.home.joy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Outer level of the tree; getData is the only way into the nested DataBean, and it returns null
 * until setData has been called.
 */
public class LotteryHomeEntry implements Serializable {

    /**
     * This is a primitive, so an instance that was never set holds 0 rather than null, and a
     * reader cannot tell an unset code from a code of 0.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it carries no reference to an outer LotteryHomeEntry and can be
     * built or serialized on its own. It must stay Serializable, or serializing the outer object
     * throws NotSerializableException once data is non-null.
     */
    public static class DataBean implements Serializable {

        private String scratch_card_desc;
        /**
         * The two countdowns are longs, while the balances differ in type: cash_balance is a float
         * that can carry fractions and flash_coin_balance is a whole long. Unset primitives read
         * as 0 or false.
         */
        private long scratch_card_countdown;
        private long lucky_guess_countdown;
        private float cash_balance;
        private long flash_coin_balance;
        private int lucky_guess_status;
        private boolean scratch_card_is_video;
        /**
         * Declared as List, which is not itself Serializable, so serialization succeeds only if
         * the list stored here is a serializable implementation such as ArrayList and every
         * element is a ScratchCardInfoBean.
         */
        private List<ScratchCardInfoBean> scratch_card_info;

        public String getScratch_card_desc() {
            return scratch_card_desc;
        }

        public void setScratch_card_desc(String scratch_card_desc) {
            this.scratch_card_desc = scratch_card_desc;
        }

        public long getScratch_card_countdown() {
            return scratch_card_countdown;
        }

        public void setScratch_card_countdown(long scratch_card_countdown) {
            this.scratch_card_countdown = scratch_card_countdown;
        }

        public long getLucky_guess_countdown() {
            return lucky_guess_countdown;
        }

        public void setLucky_guess_countdown(long lucky_guess_countdown) {
            this.lucky_guess_countdown = lucky_guess_countdown;
        }

        public float getCash_balance() {
            return cash_balance;
        }

        public void setCash_balance(float cash_balance) {
            this.cash_balance = cash_balance;
        }

        public long getFlash_coin_balance() {
            return flash_coin_balance;
        }

        public void setFlash_coin_balance(long flash_coin_balance) {
            this.flash_coin_balance = flash_coin_balance;
        }

        public int getLucky_guess_status() {
            return lucky_guess_status;
        }

        public void setLucky_guess_status(int lucky_guess_status) {
            this.lucky_guess_status = lucky_guess_status;
        }

        public boolean isScratch_card_is_video() {
            return scratch_card_is_video;
        }

        public void setScratch_card_is_video(boolean scratch_card_is_video) {
            this.scratch_card_is_video = scratch_card_is_video;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this bean; it is null until set.
         */
        public List<ScratchCardInfoBean> getScratch_card_info() {
            return scratch_card_info;
        }

        public void setScratch_card_info(List<ScratchCardInfoBean> scratch_card_info) {
            this.scratch_card_info = scratch_card_info;
        }

        /**
         * One entry of scratch_card_info. Like its parents it is a static, Serializable holder
         * with no checks, so a String or List field left unset stays null and an int or long field
         * stays 0.
         */
        public static class ScratchCardInfoBean implements Serializable {

            private String _id;
            private String user_id;
            private int amount;
            private String award_type;
            private String card_num;
            private String win_element_name;
            private int delay_time;
            private String card_url;
            private String desc;
            private int cycle_count;
            /**
             * The same serializability rule as scratch_card_info applies: this list must be
             * serializable for the whole tree to serialize, and getWin_element hands back this
             * same reference.
             */
            private List<String> win_element;
            private long next_scratch_card_time;
            private long last_update_time;
            private long countDown;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getAward_type() {
                return award_type;
            }

            public void setAward_type(String award_type) {
                this.award_type = award_type;
            }

            public String getCard_num() {
                return card_num;
            }

            public void setCard_num(String card_num) {
                this.card_num = card_num;
            }

            public String getCard_url() {
                return card_url;
            }

            public void setCard_url(String card_url) {
                this.card_url = card_url;
            }

            public int getCycle_count() {
                return cycle_count;
            }

            public void setCycle_count(int cycle_count) {
                this.cycle_count = cycle_count;
            }

            public int getDelay_time() {
                return delay_time;
            }

            public void setDelay_time(int delay_time) {
                this.delay_time = delay_time;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getWin_element_name() {
                return win_element_name;
            }

            public void setWin_element_name(String win_element_name) {
                this.win_element_name = win_element_name;
            }

            public List<String> getWin_element() {
                return win_element;
            }

            public void setWin_element(List<String> win_element) {
                this.win_element = win_element;
            }

            public long getCountDown() {
                return countDown;
            }

            public void setCountDown(long countDown) {
                this.countDown = countDown;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public long getLast_update_time() {
                return last_update_time;
            }

            public void setLast_update_time(long last_update_time) {
                this.last_update_time = last_update_time;
            }

            public long getNext_scratch_card_time() {
                return next_scratch_card_time;
            }

            public void setNext_scratch_card_time(long next_scratch_card_time) {
                this.next_scratch_card_time = next_scratch_card_time;
            }
        }


    }
}
