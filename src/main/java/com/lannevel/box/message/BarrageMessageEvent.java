/*
 * Immutable carrier for a barrage message: a code plus the sender's nickname and avatar, all fixed
 * at construction.
 */
package com.lannevel.box.message;

/**
 * 功能：弹幕消息
 */
public class BarrageMessageEvent {
    public final int code;
    public final String nickName;
    public final String avatar;

    public BarrageMessageEvent(int code, String nickName, String avatar) {
        this.code = code;
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
