/*
 * Read-only model of the task page response. It groups stage tasks, daily tasks, sign-in days and
 * the sign-in header. Each list holds one nested bean per entry. None of these classes has
 * setters, so values come only from whatever writes the fields directly.
 */
package com.belvalix.answer.home.task.entity;

import java.util.List;

/**
 * 功能：任务页：闯关任务、每日任务与签到
 */
public class TaskEntity {
    private List<CgTaskListBean> cg_task_list;
    /**
     * The elements of this list are CgGfTaskListBean, which declares no fields, so an entry
     * carries no values that can be read here.
     */
    private List<CgGfTaskListBean> cg_gf_task_list;
    private List<DailyTaskListBean> daily_task_list;
    private String sign_in_title;
    private String sign_in_btn;
    private List<SignInListBean> sign_in_list;
    private int next_level;

    public List<CgTaskListBean> getCg_task_list() {
        return cg_task_list;
    }

    public List<CgGfTaskListBean> getCg_gf_task_list() {
        return cg_gf_task_list;
    }

    public List<DailyTaskListBean> getDaily_task_list() {
        return daily_task_list;
    }

    public String getSign_in_title() {
        return sign_in_title;
    }

    public String getSign_in_btn() {
        return sign_in_btn;
    }

    public List<SignInListBean> getSign_in_list() {
        return sign_in_list;
    }

    public int getNext_level() {
        return next_level;
    }

    /** A stage task: reach need_level correct answers (now_level so far). */
    public static class CgTaskListBean {
        private String title;
        /**
         * reward is a String here but an int in DailyTaskListBean and SignInListBean, so callers
         * must handle the two kinds differently.
         */
        private String reward;
        private String icon;
        private int now_level;
        /**
         * With now_level 3 and need_level 10, seven more are needed. Nothing here clamps now_level
         * to need_level.
         */
        private int need_level;
        private String desc;
        private String type;
        private int extract;

        public String getTitle() {
            return title;
        }

        public String getReward() {
            return reward;
        }

        public String getIcon() {
            return icon;
        }

        public int getNow_level() {
            return now_level;
        }

        public int getNeed_level() {
            return need_level;
        }

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public int getExtract() {
            return extract;
        }
    }

    public static class CgGfTaskListBean {
    }

    /** A daily task: done fishing_num of total_num times. */
    public static class DailyTaskListBean {
        private String desc;
        private int reward;
        private String icon;
        /**
         * fishing_num 2 with total_num 5 means two of five done. Both counts are plain ints, and
         * nothing checks that one stays within the other.
         */
        private int fishing_num;
        private int total_num;
        private String type;
        /**
         * task_order_num is kept as a String in both daily and sign-in entries.
         */
        private String task_order_num;

        public String getDesc() {
            return desc;
        }

        public int getReward() {
            return reward;
        }

        public String getIcon() {
            return icon;
        }

        public int getFishing_num() {
            return fishing_num;
        }

        public int getTotal_num() {
            return total_num;
        }

        public String getType() {
            return type;
        }

        public String getTask_order_num() {
            return task_order_num;
        }
    }

    /** A sign-in day: status -2/-1 past, 1 can be claimed, other not yet. */
    public static class SignInListBean {
        private int reward;
        private String icon;
        private String time;
        /**
         * This is an int code, so compare it against the values in the class comment. An unset
         * field stays 0, which falls under "not yet".
         */
        private int status;
        private String task_order_num;

        public int getReward() {
            return reward;
        }

        public String getIcon() {
            return icon;
        }

        public String getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }

        public String getTask_order_num() {
            return task_order_num;
        }
    }
}
