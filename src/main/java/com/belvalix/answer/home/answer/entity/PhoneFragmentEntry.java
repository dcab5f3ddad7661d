/*
 * Second reading of the free phone response: sign_list feeds the daily progress row and task_list
 * feeds the task list. Its SignListBean reads icon, status and desc, which are different keys of
 * the same items than FragmentPhoneEntry's sign beans read. It also counts status 1 as signed,
 * where that class uses 2.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * 免费手机页的签到进度与碎片任务（free_phone_info），按进度条与任务列表的字段解析
 */
public class PhoneFragmentEntry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SignListBean> sign_list;
        /**
         * Null when the key is absent; PhoneFragmentNewActivity passes it to the task adapter as
         * is.
         */
        private List<TaskListBean> task_list;

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public static class SignListBean {
            private String icon;
            /** 1 为已签到 */
            private int status;
            private String desc;

            public String getIcon() {
                return icon;
            }

            public int getStatus() {
                return status;
            }

            public String getDesc() {
                return desc;
            }
        }

        public static class TaskListBean {
            /** 0 or 1 can be redeemed, -1 not yet. */
            private int status;
            private String desc;
            private String s_desc;
            /**
             * An int, so it reads 0 when the key is absent, the same value as a level sent as 0.
             */
            private int task_level;

            public int getStatus() {
                return status;
            }

            public String getDesc() {
                return desc;
            }

            public String getS_desc() {
                return s_desc;
            }

            public int getTask_level() {
                return task_level;
            }
        }
    }
}
