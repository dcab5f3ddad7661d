/*
 * Plain session record with public metadata fields and a private key and message list. Equality
 * depends only on the key and lastModified.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 会话。
 */
public final class ChatSession
{
    public String label;
    public long lastModified;
    public int count;
    public long createdAt;
    public long expiresAt;

    private String key;
    /**
     * Starts as an empty list, not null.
     */
    private List<ChatEvent> messages = new ArrayList<>();

    /**
     * Sessions are equal only when key and lastModified both match. Label, count and messages are
     * ignored.
     */
    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof ChatSession))
        {
            return false;
        }
        ChatSession that = (ChatSession) object;
        // Objects.equals lets two null keys match, so two sessions without keys are equal when
        // their times match.
        return Objects.equals(this.key, that.key) && this.lastModified == that.lastModified;
    }
}
