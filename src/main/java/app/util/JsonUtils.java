/*
 * Thin wrappers over fastjson that parse text into a given class or turn an object into a
 * JSONObject, plus a filter that decides which event names are recorded.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 功能：统计事件的 JSON 读写
 */
public final class JsonUtils {
    /** The events recorded; empty means every event. */
    public static String[] eventsArray = new String[0];

    private JsonUtils() {
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static JSONObject toJson(Object object) {
        return (JSONObject) JSON.toJSON(object);
    }

    /**
     * A null or empty list records everything; otherwise the name must match exactly, with case,
     * so {"a"} passes "a" but not "A".
     */
    static boolean isRecorded(String event) {
        if (eventsArray == null || eventsArray.length == 0) {
            return true;
        }
        for (String name : eventsArray) {
            if (name.equals(event)) {
                return true;
            }
        }
        return false;
    }
}
