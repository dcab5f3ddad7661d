/*
 * Models the part of the free phone response that holds the piece counter, the sign list and the
 * draw grid cells. PhoneFragmentNewActivity shows phone_count over total_phone_count, passes
 * sign_list to the sign grid and passes lucky_info_list to the draw view. The same JSON is also
 * parsed into PhoneFragmentEntry, whose sign items read other keys and count 1, not 2, as signed.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * 功能：免费手机碎片页：已集/共需碎片数与每日签到列表
 */
public class FragmentPhoneEntry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so it reads 0 when the key is absent.
         */
        private int phone_count;
        private int total_phone_count;
        /**
         * Null when the key is absent; the activity hands the list to the adapter as is.
         */
        private List<SignListBean> sign_list;
        private List<LuckyInfoListBean> lucky_info_list;

        public int getPhone_count() {
            return phone_count;
        }

        public int getTotal_phone_count() {
            return total_phone_count;
        }

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        public List<LuckyInfoListBean> getLucky_info_list() {
            return lucky_info_list;
        }

        public static class SignListBean {
            private String label;
            private String title;
            private String image;
            /** 2 为已签到 */
            private int status;

            public String getLabel() {
                return label;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public int getStatus() {
                return status;
            }
        }

        /** A prize cell of the puzzle's draw grid. */
        public static class LuckyInfoListBean {
            private String label;

            public String getLabel() {
                return label;
            }
        }
    }
}
