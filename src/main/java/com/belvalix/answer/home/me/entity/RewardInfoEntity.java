/*
 * Holds one reward's progress, cash amount and withdrawal details, built from a JSON object by
 * formJson. formJson reads the top-level numbers and text, then reads the optional nested
 * "reward_extract" object for the reject text, tips, type and two string lists. It fills a new
 * instance and does not change the receiver. The getters and setters only read and replace fields,
 * so any object returned by formJson can still be changed later by callers.
 */
package com.belvalix.answer.home.me.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardInfoEntity implements Serializable {
    private int progress;
    private String cash_num;
    private String desc;
    private int secend_progress;
    private String reject_desc;
    private String type;
    private String withdraw_tips;
    private int level;
    /**
     * Both lists start empty, so getMutable_fields and getNeed_fields return an empty list rather
     * than null when "reward_extract" or its arrays are absent.
     */
    private ArrayList<String> mutable_fields = new ArrayList<>();
    private ArrayList<String> need_fields = new ArrayList<>();
    private int withdraw_type;

    public String getReject_desc() {
        return reject_desc;
    }

    public void setReject_desc(String reject_desc) {
        this.reject_desc = reject_desc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Missing top-level keys fall back to the optInt and optString defaults, 0 and "", so a bare
     * {} gives an object with zero progress and empty texts. Any exception during parsing is
     * swallowed and the method returns null, so callers must check for null.
     */
    public RewardInfoEntity formJson(JSONObject jsonObject) {
        try {
            RewardInfoEntity rewardInfoEntity = new RewardInfoEntity();
            rewardInfoEntity.progress = jsonObject.optInt("progress");
            rewardInfoEntity.secend_progress = jsonObject.optInt("secend_progress");
            rewardInfoEntity.desc = jsonObject.optString("desc");
            rewardInfoEntity.cash_num = jsonObject.optString("cash_num");
            rewardInfoEntity.withdraw_type = jsonObject.optInt("withdraw_type");
            rewardInfoEntity.level = jsonObject.optInt("level");
            JSONObject reward_extract = jsonObject.optJSONObject("reward_extract");
            // Without "reward_extract", reject_desc, withdraw_tips and type stay null, not "", and
            // both lists stay empty.
            if (reward_extract == null) return rewardInfoEntity;
            rewardInfoEntity.reject_desc = reward_extract.optString("reject_desc");
            // The built-in notice text is used only when "withdraw_tips" is absent from
            // reward_extract.
            rewardInfoEntity.withdraw_tips = reward_extract.optString("withdraw_tips", "温馨提示：按国家相关规定，您的提现收入将被征收 20%的个人所得税。");
            rewardInfoEntity.type = reward_extract.optString("type");
            JSONArray mutable_fields = reward_extract.optJSONArray("mutable_fields");
            if (mutable_fields != null) {
                for (int i = 0; i < mutable_fields.length(); i++) {
                    // Each element is turned into text with toString, so a numeric entry such as 3
                    // is stored as "3".
                    rewardInfoEntity.mutable_fields.add(mutable_fields.get(i).toString());
                }
            }
            JSONArray need_fields = reward_extract.optJSONArray("need_fields");
            if (need_fields != null) {
                for (int i = 0; i < need_fields.length(); i++) {
                    rewardInfoEntity.need_fields.add(need_fields.get(i).toString());
                }
            }
            return rewardInfoEntity;
        } catch (Exception e) {
        }
        return null;
    }

    public ArrayList<String> getMutable_fields() {
        return mutable_fields;
    }

    public void setMutable_fields(ArrayList<String> mutable_fields) {
        this.mutable_fields = mutable_fields;
    }

    public ArrayList<String> getNeed_fields() {
        return need_fields;
    }

    public void setNeed_fields(ArrayList<String> need_fields) {
        this.need_fields = need_fields;
    }

    public String getWithdraw_tips() {
        return withdraw_tips;
    }

    public void setWithdraw_tips(String withdraw_tips) {
        this.withdraw_tips = withdraw_tips;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCash_num() {
        return cash_num;
    }

    public void setCash_num(String cash_num) {
        this.cash_num = cash_num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSecend_progress() {
        return secend_progress;
    }

    public void setSecend_progress(int secend_progress) {
        this.secend_progress = secend_progress;
    }

    public int getWithdraw_type() {
        return withdraw_type;
    }

    public void setWithdraw_type(int withdraw_type) {
        this.withdraw_type = withdraw_type;
    }
}
