/*
 * Holds the result of a puzzle sign-in: code and message, plus data.dialog_info.count, the number
 * of pieces shown in the dialog. Only getters exist, and an absent dialog_info makes
 * getDialog_info return null.
 */
package com.belvalix.answer.home.answer.entity;

/**
 * 功能：拼图签到的结果：弹窗里得到的碎片数
 */
public class FragmentSignEntry {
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
        private DialogInfoBean dialog_info;

        public DialogInfoBean getDialog_info() {
            return dialog_info;
        }

        public static class DialogInfoBean {
            private int count;

            public int getCount() {
                return count;
            }
        }
    }
}
