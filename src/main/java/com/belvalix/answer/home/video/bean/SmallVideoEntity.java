/*
 * Model of one short video in the feed: its author, media URLs, cover, dimensions, and the like,
 * follow, share and download flags. Most fields are read-only. Only the follow state, like state,
 * like count and feed tab can be changed, so the screen can update its own copy after a user
 * action.
 */
package com.belvalix.answer.home.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小视频：作者、地址、封面、尺寸，以及点赞、关注、分享、下载的状态
 */
public class SmallVideoEntity implements Serializable {
    private String _id;
    private String author_id;
    /**
     * is_follow, is_like and like_count have setters, so the displayed state can be changed on
     * this object without fetching it again.
     */
    private boolean is_follow;
    private boolean is_like;
    private int like_count;
    private VideoInfoBean video_info;
    /** Which feed the video came from: "recommend" or "attention". */
    private String tab_option;
    /**
     * video_url is a list, so one video may carry more than one address; nothing in this class
     * picks among them.
     */
    private List<String> video_url;
    private String cover_img;
    private String head;
    private String nick;
    private String title;
    private boolean can_share;
    private int share_count;
    private boolean can_like;
    private long admire_cost;
    private boolean can_download;

    public String get_id() {
        return _id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setTab_option(String tab_option) {
        this.tab_option = tab_option;
    }

    public List<String> getVideo_url() {
        return video_url;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getHead() {
        return head;
    }

    public String getNick() {
        return nick;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCan_share() {
        return can_share;
    }

    public int getShare_count() {
        return share_count;
    }

    public boolean isCan_like() {
        return can_like;
    }

    public long getAdmire_cost() {
        return admire_cost;
    }

    public boolean isCan_download() {
        return can_download;
    }

    /**
     * Must stay Serializable too: the outer class is Serializable and holds this type in a
     * non-transient field, and Java serialization fails on a field whose object is not
     * serializable.
     */
    public static class VideoInfoBean implements Serializable {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
