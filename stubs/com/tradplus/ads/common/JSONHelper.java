// Stand-in for the TradPlus SDK core (not served here): JSON to beans and back, on fastjson.
package com.tradplus.ads.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class JSONHelper {
    private JSONHelper() {
    }

    /** The bean's properties, each as text (the adapters read them as strings). */
    public static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        JSONObject json = (JSONObject) JSON.toJSON(bean);
        for (Map.Entry<String, Object> e : json.entrySet()) {
            if (e.getValue() != null) {
                map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return map;
    }

    public static <T> T parseObject(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    public static String toJSON(Object bean) {
        return JSON.toJSONString(bean);
    }
}
