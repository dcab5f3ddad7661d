/*
 * Sends analytics events and page entry and leave records to BoxTracker after fillCommonParams
 * adds device id, tourist flag, user id and gender to the caller's map. reportEvent also forwards
 * the same map, converted to a JSON object, to TCAgent.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;
import com.lannevel.box.BaseApplication;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker {

    /**
     * A null map is replaced first, and any exception from either tracker is swallowed so
     * reporting never throws to the caller.
     */
    public static void reportEvent(String eventName, Map<String, String> paramsMap) {
        try {
            if (paramsMap == null) {
                paramsMap = new HashMap<>();
            }
            fillCommonParams(paramsMap);
            BoxTracker.onEvent(eventName, paramsMap);
            // Round-trips the map through a JSON string to get the fastjson JSONObject that
            // TCAgent takes.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(paramsMap));
            TCAgent.onEvent(BaseApplication.getContext(), eventName, "", jsonObject);
            Logger.logDebugWithTag("ReportBoxTracker","eventName="+eventName);
        } catch (Exception e) {
        }
    }
    /**
     * 页面进入统计
     */
    public static void reportEntryPage(String name, Map<String, String> paramsMap) {
        fillCommonParams(paramsMap);
        BoxTracker.onPageEntry(name, paramsMap);
        Logger.logDebugWithTag("ReportBoxTracker","eventName=b_entry_page act_page="+name);
    }

    /**
     * 页面离开统计
     */
    public static void reportLeavePage(String name, Map<String, String> paramsMap) {
        fillCommonParams(paramsMap);
        BoxTracker.onPageLeave(paramsMap);
        Logger.logDebugWithTag("ReportBoxTracker","eventName=b_leave_page act_page="+name);
    }

    /**
     * 填充公共参数
     */
    private static void fillCommonParams(Map<String, String> paramsMap) {
        if (paramsMap == null){
            paramsMap = new HashMap<>();
        }
        paramsMap.put("device_id",GlobalConfig.getInstance().getDeviceId());
        // String concatenation turns isTourists into its text form; these puts overwrite any
        // same-named keys from the caller.
        paramsMap.put("is_travel", "" + AccountManager.getInstance().isTourists);
        AccountManager.getInstance();
        paramsMap.put("user_id", AccountManager.getUserId());
        paramsMap.put("gender", AccountManager.getInstance().gender);
    }

}
