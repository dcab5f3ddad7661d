/*
 * Holds the result of submitting one answer as a plain mutable value object: a correctness flag,
 * reward amounts, an optional ad-reward record and an optional dialog description with its button
 * details. Each field is private and reached only through a getter and setter pair, and no method
 * checks or derives anything. Values therefore come back exactly as stored, except the ad-reward
 * strings, which read null as empty. The outer class and both nested bean classes implement
 * Serializable, so a whole AnswerEntity graph can be written with Java object serialization.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure; adding, removing or retyping a field changes it and stops older serialized instances
 * from being read back.
 */
public class AnswerEntity implements Serializable {
    /**
     * Stays null until set, so code reading it through getAd_reward_info must check for null
     * before calling the bean's getters.
     */
    private AdRewardInfoBean ad_reward_info;

    /**
     * Primitive fields such as this one default to 0, 0.0f or false when never set, so an unset
     * value reads the same as an explicit zero or false.
     */
    private float reward;
    /**
     * This is an int, not a boolean, and this class never interprets it; any meaning of its values
     * is left to callers.
     */
    private int is_right;
    private int next_extract;
    private String desc;
    private DialogInfoBean dialog_info;
    private String music_id;
    private String free_phone_icon;
    private int novice_guide_flag;
    private int free_phone_reward;
    private boolean ad_banner;

    private float double_reward;
    private String double_reward_type;
    private int is_lucky_box;

    private float more_reward;

    private String continuous_win;

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public float getMore_reward() {
        return more_reward;
    }

    public void setMore_reward(float more_reward) {
        this.more_reward = more_reward;
    }

    public int getIs_lucky_box() {
        return is_lucky_box;
    }

    public void setIs_lucky_box(int is_lucky_box) {
        this.is_lucky_box = is_lucky_box;
    }

    public String getDouble_reward_type() {
        return double_reward_type;
    }

    public void setDouble_reward_type(String double_reward_type) {
        this.double_reward_type = double_reward_type;
    }

    public float getDouble_reward() {
        return double_reward;
    }

    public void setDouble_reward(float double_reward) {
        this.double_reward = double_reward;
    }

    public boolean isAd_banner() {
        return ad_banner;
    }

    public void setAd_banner(boolean ad_banner) {
        this.ad_banner = ad_banner;
    }

    public String getFree_phone_icon() {
        return free_phone_icon;
    }

    public void setFree_phone_icon(String free_phone_icon) {
        this.free_phone_icon = free_phone_icon;
    }

    public int getNovice_guide_flag() {
        return novice_guide_flag;
    }

    public void setNovice_guide_flag(int novice_guide_flag) {
        this.novice_guide_flag = novice_guide_flag;
    }

    public int getFree_phone_reward() {
        return free_phone_reward;
    }

    public void setFree_phone_reward(int free_phone_reward) {
        this.free_phone_reward = free_phone_reward;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    /**
     * Overloaded with the int version below; a float argument picks this one and stores it
     * unchanged.
     */
    public void setReward(float reward) {
        this.reward = reward;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DialogInfoBean getDialog_info() {
        return dialog_info;
    }

    public void setDialog_info(DialogInfoBean dialog_info) {
        this.dialog_info = dialog_info;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public float getReward() {
        return reward;
    }

    /**
     * An int argument selects this overload and is widened to float, so setReward(5) stores 5.0f;
     * ints beyond 16777216 in magnitude can round, for example 16777217 is stored as 16777216.0f.
     */
    public void setReward(int reward) {
        this.reward = reward;
    }

    public AdRewardInfoBean getAd_reward_info() {
        return ad_reward_info;
    }

    public void setAd_reward_info(AdRewardInfoBean ad_reward_info) {
        this.ad_reward_info = ad_reward_info;
    }

    /**
     * Every getter here maps a null field to an empty string, so callers never get null back but
     * also cannot tell an unset value from one set to empty.
     */
    public static class AdRewardInfoBean implements Serializable {
        private String ad_type;
        private String question_id;
        private String task_order_num;
        private String task_level;

        public String getAd_type() {
            return ad_type == null ? "" : ad_type;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public String getQuestion_id() {
            return question_id == null ? "" : question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getTask_order_num() {
            return task_order_num == null ? "" : task_order_num;
        }

        public void setTask_order_num(String task_order_num) {
            this.task_order_num = task_order_num;
        }

        public String getTask_level() {
            return task_level == null ? "" : task_level;
        }

        public void setTask_level(String task_level) {
            this.task_level = task_level;
        }
    }

    /**
     * Unlike the ad-reward bean, these getters return fields as stored, so the strings and
     * pBtnsInfo may be null.
     */
    public static class DialogInfoBean implements Serializable {
        private int dialogType;
        private PBtnsInfoBean pBtnsInfo;
        private String strMessageInfo;
        private String strTitleInfo;
        private int force_video;
        private String reward_type;

        public int getDialogType() {
            return dialogType;
        }

        public void setDialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public int getForce_video() {
            return force_video;
        }

        public void setForce_video(int force_video) {
            this.force_video = force_video;
        }

        public PBtnsInfoBean getPBtnsInfo() {
            return pBtnsInfo;
        }

        public void setPBtnsInfo(PBtnsInfoBean pBtnsInfo) {
            this.pBtnsInfo = pBtnsInfo;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getStrMessageInfo() {
            return strMessageInfo;
        }

        public void setStrMessageInfo(String strMessageInfo) {
            this.strMessageInfo = strMessageInfo;
        }

        public String getStrTitleInfo() {
            return strTitleInfo;
        }

        public void setStrTitleInfo(String strTitleInfo) {
            this.strTitleInfo = strTitleInfo;
        }

        /**
         * Must stay Serializable because DialogInfoBean holds an instance in a non-transient
         * field; otherwise serializing a dialog with buttons set throws NotSerializableException.
         */
        public static class PBtnsInfoBean implements Serializable {
            private String desc;
            private String descs;
            private String strBtnType;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDescs() {
                return descs;
            }

            public void setDescs(String descs) {
                this.descs = descs;
            }

            public String getStrBtnType() {
                return strBtnType;
            }

            public void setStrBtnType(String strBtnType) {
                this.strBtnType = strBtnType;
            }
        }
    }
}
