/*
 * Wraps one feed item with a type tag. SHORT_VIDEO_TYPE is the only type defined, and both fields
 * are public and mutable.
 */
package com.belvalix.answer.home.video.bean;

import java.io.Serializable;

/**
 * 视频流的一项：目前只有短视频一种
 */
public class VideoAdEntity implements Serializable {
    public static final int SHORT_VIDEO_TYPE = 1;
    public SmallVideoEntity smallVideoEntity;
    public int type;

    public VideoAdEntity(SmallVideoEntity smallVideoEntity, int type) {
        this.smallVideoEntity = smallVideoEntity;
        this.type = type;
    }
}
