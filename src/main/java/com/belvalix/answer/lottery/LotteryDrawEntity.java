/*
 * Serializable holder for the result of one draw: transaction type and reward strings, the winning
 * slot index, the next level, and nested counts and icon strings for free-phone progress. It has
 * no logic; fields are read and written only through plain getters and setters.
 */
package com.belvalix.answer.lottery;

import java.io.Serializable;

public class LotteryDrawEntity implements Serializable {

    /**
     * Plain strings stored as given, with no parsing or validation in this class.
     */
    private String tx_type;
    private String reward;
    private FreePhoneInfo free_phone_info;
    /**
     * 抽中档位
     */
    private int rotary_index;
    /**
     * 下一档
     */
    private int next_level;

    /**
     * Returned as stored, with no range check against any grid size.
     */
    public int getRotary_index() {
        return rotary_index;
    }

    public void setRotary_index(int rotary_index) {
        this.rotary_index = rotary_index;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public String getTx_type() {
        return tx_type;
    }

    public void setTx_type(String tx_type) {
        this.tx_type = tx_type;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public FreePhoneInfo getFree_phone_info() {
        return free_phone_info;
    }

    public void setFree_phone_info(FreePhoneInfo free_phone_info) {
        this.free_phone_info = free_phone_info;
    }

    /**
     * Static nested and itself Serializable, so a LotteryDrawEntity holding one can be serialized
     * whole, and the nested object carries no reference to an outer instance.
     */
    public static class FreePhoneInfo implements Serializable {
        private int total_phone_count;
        private int phone_count;
        private String s_phone_icon;
        private String b_phone_icon;

        public int getTotal_phone_count() {
            return total_phone_count;
        }

        public void setTotal_phone_count(int total_phone_count) {
            this.total_phone_count = total_phone_count;
        }

        public int getPhone_count() {
            return phone_count;
        }

        public void setPhone_count(int phone_count) {
            this.phone_count = phone_count;
        }

        public String getS_phone_icon() {
            return s_phone_icon;
        }

        public void setS_phone_icon(String s_phone_icon) {
            this.s_phone_icon = s_phone_icon;
        }

        public String getB_phone_icon() {
            return b_phone_icon;
        }

        public void setB_phone_icon(String b_phone_icon) {
            this.b_phone_icon = b_phone_icon;
        }
    }
}
