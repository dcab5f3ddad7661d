/*
 * Gson-filled data object whose field names match the JSON keys; absent keys read as null for
 * strings and lists and 0 for ints.
 */
package com.belvalix.answer.entity;

import java.util.List;

/**
 * 功能：幸运宝箱：洗牌速度（毫秒）、三个宝箱的奖励、放弃文案与钥匙数
 */
public class BoxRewardEntity {
    private int speed;
    private List<Item> reward_list;
    private String refuse_desc;
    private int keys_num;

    public int getSpeed() {
        return speed;
    }

    public List<Item> getReward_list() {
        return reward_list;
    }

    public String getRefuse_desc() {
        return refuse_desc;
    }

    public int getKeys_num() {
        return keys_num;
    }

    /**
     * One box's reward; amount stays the string as received, while reward_num is parsed as an int.
     */
    public static class Item {
        private String amount;
        private int reward_num;
        /** cash 或 coin */
        private String reward_type;

        public String getAmount() {
            return amount;
        }

        public int getReward_num() {
            return reward_num;
        }

        public String getReward_type() {
            return reward_type;
        }
    }
}
