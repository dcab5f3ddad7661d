/*
 * Mutable record of one session event whose public fields callers fill in directly. The
 * constructor stamps the creation time and marks the event visible. Equality rests on the
 * timestamp alone.
 */
package app.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 记录会话过程中产生的事件。
 */
public final class ChatEvent
{
    /**
     * Fixed-size list from Arrays.asList: elements can be replaced, but add or remove throw
     * UnsupportedOperationException.
     */
    public static final List<String> eventTypes;

    static
    {
        eventTypes = Arrays.asList("message", "evaluate", "redirect", "reply", "menu", "queueing", "manual_redirect");
    }

    public String channelId;
    public String type;
    public String senderType;
    public String senderName;
    public String displayName;
    public String avatar;
    public long sentAt;
    public long createdAt;
    public long receivedAt;
    public long durationMs;
    public String fileName;
    public String fileUrl;
    public String mimeType;
    public String targetUrl;
    public boolean visible;
    public String status = "arrived";
    /**
     * Set from the clock at construction, in milliseconds; equals compares only this field, so two
     * events built in the same millisecond are equal whatever their other fields hold.
     */
    public long timestamp = System.currentTimeMillis();
    public boolean read;

    public String source;
    public String senderRole;

    public boolean isBot()
    {
        // TextUtils.equals accepts null, so an event with a null senderType is not a bot.
        return TextUtils.equals("bot", senderType);
    }

    public ChatEvent()
    {
        this("text");
    }

    public ChatEvent(String type)
    {
        this.type = type;
        this.createdAt = System.currentTimeMillis();
        this.visible = true;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof ChatEvent))
        {
            return false;
        }

        ChatEvent that = (ChatEvent) object;
        return this.timestamp == that.timestamp;
    }
}
