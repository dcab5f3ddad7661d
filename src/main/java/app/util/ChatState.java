/*
 * Holds connection flags, a last-active time and raw JSON status and info objects.
 */
package app.util;

import org.json.JSONObject;

/**
 * 状态信息。
 */
public final class ChatState
{
    public JSONObject statusJson = new JSONObject();
    public JSONObject infoJson = new JSONObject();
    public boolean muted;
    public boolean connected;
    public long lastActive;

    public boolean isOpen()
    {
        // optString yields an empty string for a missing key, so an absent status means not open.
        return "open".equals(statusJson.optString("status"));
    }
}
