/*
 * Holds a user's id, gender and create time parsed from a JSON string, and writes them back out as
 * JSON in toString.
 */
package com.lannevel.adx.sdk.model;

import org.json.JSONObject;

/**
 * 功能：宿主同步过来的用户信息，随广告请求上报
 */
public class UserInfo {
    /**
     * Empty strings by default, and optString also gives an empty string for missing keys.
     */
    private String userId = "";
    private String gender = "";
    private String createTime = "";

    public static UserInfo fromJson(String json) {
        UserInfo info = new UserInfo();
        try {
            JSONObject jo = new JSONObject(json);
            info.userId = jo.optString("user_id");
            info.gender = jo.optString("gender");
            info.createTime = jo.optString("create_time");
        } catch (Exception e) {
            // Malformed JSON returns null, not an empty UserInfo.
            return null;
        }
        return info;
    }

    public String getUserId() {
        return userId;
    }

    public String getGender() {
        return gender;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // Each value is inserted as it is, between quotes.
        return "{\"user_id\":\"" + userId + "\",\"gender\":\"" + gender + "\",\"create_time\":\"" + createTime + "\"}";
    }
}
