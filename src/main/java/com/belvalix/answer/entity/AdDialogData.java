/*
 * Data object that Gson fills from JSON; missing keys leave the strings and the button list null
 * and dialogType 0.
 */
package com.belvalix.answer.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能：广告弹窗数据：类型、标题/内容/奖励文字与按钮列表
 */
public class AdDialogData {
    private int dialogType;
    private String strTitleInfo;
    private String strMessageInfo;
    private String strGameGetInfo;
    private List<ButtonInfo> pBtnsInfo;

    public int getDialogType() {
        return dialogType;
    }

    public String getStrTitleInfo() {
        return strTitleInfo;
    }

    public String getStrMessageInfo() {
        return strMessageInfo;
    }

    public String getStrGameGetInfo() {
        return strGameGetInfo;
    }

    public List<ButtonInfo> getPBtnsInfo() {
        return pBtnsInfo;
    }

    /**
     * Gson maps JSON keys by the annotations, not the field names: nShowDelayTime fills style,
     * strBtnType fills text, and desc fills action.
     */
    public static class ButtonInfo {
        /** 倒计时秒数，0 为普通按钮 */
        @SerializedName("nShowDelayTime")
        public int style;
        /** 按钮类型：open_video、go_next 等 */
        @SerializedName("strBtnType")
        public String text;
        /** 按钮文字 */
        @SerializedName("desc")
        public String action;
    }
}
