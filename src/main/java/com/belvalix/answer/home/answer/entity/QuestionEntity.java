/*
 * Carries one question as a plain mutable value object: its id, title, correct answer and list of
 * answer options, game level counters, lottery, guide and streak display values, and a list of
 * scrolling messages. Every field is private behind a getter and setter that store and return it
 * unchanged, with no validation or derived values. The class and both nested beans implement
 * Serializable, so a question together with its lists can go through Java object serialization.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, the runtime derives one from the class shape, so changing
 * fields breaks reading instances serialized before the change.
 */
public class QuestionEntity implements Serializable {
    private int assess_flag;
    private String question_id;
    /**
     * Kept as a String; nothing here ties it to an entry of answer_list, so any match against
     * AnswerListBean.answer_id is up to callers.
     */
    private String right_answer;
    private String title;
    private int next_extract;
    private int game_level;
    private String play_url;
    private int total_game_count;
    /**
     * Serialization succeeds only if the list and its elements are Serializable; AnswerListBean
     * is, but the List implementation passed to the setter must be as well.
     */
    private List<AnswerListBean> answer_list;
    private String music_id;
    /**
     * Primitive fields default to false or 0 when never set, so an unset value cannot be told
     * apart from an explicit false or zero.
     */
    private boolean lucky_phone;
    private int lucky_phone_count;
    private boolean show_lucky_phone_window;
    private boolean task_guide_msg;
    private boolean lottery_guide_msg;
    private List<ScrollMsgListBean> scroll_msg_list;
    private String continuous_win;
    private String continuous_content;
    private String continuous_img;

    /**
     * An int rather than a boolean; this class leaves its meaning to callers, and it reads 0 when
     * never set.
     */
    private int show_novice_extract;

    /**
     * 抽奖转盘等级
     */
    private int can_luck_level;
    //是否可以抽奖
    private int can_luck;
    //下一个抽奖等级
    private int next_luck_level;

    public String getContinuous_img() {
        return continuous_img;
    }

    public void setContinuous_img(String continuous_img) {
        this.continuous_img = continuous_img;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this entity; it
     * is null if never set.
     */
    public List<ScrollMsgListBean> getScroll_msg_list() {
        return scroll_msg_list;
    }

    public void setScroll_msg_list(List<ScrollMsgListBean> scroll_msg_list) {
        this.scroll_msg_list = scroll_msg_list;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public String getContinuous_content() {
        return continuous_content;
    }

    public void setContinuous_content(String continuous_content) {
        this.continuous_content = continuous_content;
    }

    public boolean isLucky_phone() {
        return lucky_phone;
    }

    public void setLucky_phone(boolean lucky_phone) {
        this.lucky_phone = lucky_phone;
    }

    public int getLucky_phone_count() {
        return lucky_phone_count;
    }

    public void setLucky_phone_count(int lucky_phone_count) {
        this.lucky_phone_count = lucky_phone_count;
    }

    public boolean isShow_lucky_phone_window() {
        return show_lucky_phone_window;
    }

    public void setShow_lucky_phone_window(boolean show_lucky_phone_window) {
        this.show_lucky_phone_window = show_lucky_phone_window;
    }

    public boolean isTask_guide_msg() {
        return task_guide_msg;
    }

    public void setTask_guide_msg(boolean task_guide_msg) {
        this.task_guide_msg = task_guide_msg;
    }

    public boolean isLottery_guide_msg() {
        return lottery_guide_msg;
    }

    public void setLottery_guide_msg(boolean lottery_guide_msg) {
        this.lottery_guide_msg = lottery_guide_msg;
    }

    /**
     * One entry of scroll_msg_list; both strings may be null, as no getter substitutes a default.
     */
    public static class ScrollMsgListBean implements Serializable {
        private String head;
        private String msg;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public int getAssess_flag() {
        return assess_flag;
    }

    public void setAssess_flag(int assess_flag) {
        this.assess_flag = assess_flag;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public int getShow_novice_extract() {
        return show_novice_extract;
    }

    public void setShow_novice_extract(int show_novice_extract) {
        this.show_novice_extract = show_novice_extract;
    }

    public int getCan_luck_level() {
        return can_luck_level;
    }

    public void setCan_luck_level(int can_luck_level) {
        this.can_luck_level = can_luck_level;
    }

    public int getCan_luck() {
        return can_luck;
    }

    public void setCan_luck(int can_luck) {
        this.can_luck = can_luck;
    }

    public int getNext_luck_level() {
        return next_luck_level;
    }

    public void setNext_luck_level(int next_luck_level) {
        this.next_luck_level = next_luck_level;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getTotal_game_count() {
        return total_game_count;
    }

    public void setTotal_game_count(int total_game_count) {
        this.total_game_count = total_game_count;
    }

    /**
     * As with scroll_msg_list, the caller gets the live list or null, and setAnswer_list keeps the
     * caller's list rather than copying it.
     */
    public List<AnswerListBean> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<AnswerListBean> answer_list) {
        this.answer_list = answer_list;
    }

    /**
     * One selectable option of a question; wrong_mask is an int this class does not interpret, and
     * it reads 0 when never set.
     */
    public static class AnswerListBean implements Serializable {
        private String answer_id;
        private String answer_name;
        private int wrong_mask;

        public int getWrong_mask() {
            return wrong_mask;
        }

        public void setWrong_mask(int wrong_mask) {
            this.wrong_mask = wrong_mask;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public String getAnswer_name() {
            return answer_name;
        }

        public void setAnswer_name(String answer_name) {
            this.answer_name = answer_name;
        }
    }
}
