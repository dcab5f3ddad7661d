/*
 * Holds the scratch card schedule: data.items lists time slots, each with a time text, a
 * description and a status. Unlike the other responses it has only code and data, with no message
 * field.
 */
package com.belvalix.answer.home.joy.entry;

import java.util.List;

/**
 * Response of the scratch card rules: the times new cards come, with the current one marked.
 */
public class LotteryRuleEntry {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * Kept as text, so times are shown as sent and not parsed.
             */
            private String time;
            private String desc;
            /** 2 marks the current time slot. */
            private int status;

            public String getTime() {
                return time;
            }

            public String getDesc() {
                return desc;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
