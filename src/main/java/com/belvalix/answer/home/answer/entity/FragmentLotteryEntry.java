/*
 * Holds the result of a puzzle draw as nested beans: code and message at the top, and under
 * data.dialog_info the prize type and count shown in the dialog. Fields have only getters; a
 * missing nested object makes getData or getDialog_info return null.
 */
package com.belvalix.answer.home.answer.entity;

/**
 * 功能：拼图抽奖的结果：弹窗里的奖品类型与数量
 */
public class FragmentLotteryEntry {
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
            private String type;
            private int count;

            public String getType() {
                return type;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
