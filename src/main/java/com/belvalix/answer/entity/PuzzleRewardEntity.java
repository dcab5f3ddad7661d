/*
 * Read-only data object filled by Gson from JSON keys equal to the field names. The getters add no
 * logic, and absent keys read as null or 0.
 */
package com.belvalix.answer.entity;

/**
 * 功能：拼图（免费手机）奖励：奖励类型、手机图标与已集/共需的碎片数
 */
public class PuzzleRewardEntity {
    private String reward_type;
    private String b_phone_icon;
    private String s_phone_icon;
    private String reward;
    private int phone_count;
    private int total_phone_count;

    public String getReward_type() {
        return reward_type;
    }

    public String getB_phone_icon() {
        return b_phone_icon;
    }

    public String getS_phone_icon() {
        return s_phone_icon;
    }

    public String getReward() {
        return reward;
    }

    public int getPhone_count() {
        return phone_count;
    }

    public int getTotal_phone_count() {
        return total_phone_count;
    }
}
