/*
 * Plain holder for one chat message's fields. isBot reads role rather than senderType, unlike
 * ChatEvent.isBot, and a null role counts as not a bot.
 */
package app.util;

import android.text.TextUtils;

/**
 * 消息。
 */
public final class ChatMessage
{
    public String senderType;
    public String role;
    public String senderName;
    public String senderAvatar;
    public String chatId;
    public long sentAt;
    public String targetName;
    public String text;
    public int textType;
    public String source;
    public String sourceId;
    public String ban;
    public String title;
    public String extra;
    public boolean internal;

    public boolean isBot()
    {
        return TextUtils.equals("bot", role);
    }
}
