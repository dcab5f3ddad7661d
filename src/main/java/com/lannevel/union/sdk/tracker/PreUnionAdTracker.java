/*
 * Reports pre-stage ad events by copying fields from a UnionAdSlot, an AdInfo or plain arguments
 * into a fresh string-to-string map and handing it, under a fixed event name, to
 * ReportHandler.onEvent. Slot-level methods read the slot directly. Ad-level, error and init
 * reports start from initEventData, which yields either the full ad field set or an empty map.
 * Most event names carry an ad_pre_ prefix, but exposure and init send ad_exposure and ad_init,
 * the same names UnionAdTracker uses. No state is kept between calls, so the methods may be called
 * in any order.
 */
package com.lannevel.union.sdk.tracker;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class PreUnionAdTracker {

    /**
     * Sends nothing when the slot is null; count is the caller's own number, reported as text
     * under ad_back_count.
     */
    public static void backupCount(UnionAdSlot unionAdSlot, String source, int count) {
        if (unionAdSlot != null) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            eventData.put("ad_back_count", String.valueOf(count));
            eventData.put("source", source);
            ReportHandler.onEvent("ad_pre_backup_count", eventData);
        }
    }

    public static void slot(UnionAdSlot unionAdSlot, String source) {
        if (unionAdSlot != null) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            eventData.put("ad_count", String.valueOf(unionAdSlot.getAdCount()));
            eventData.put("source", source);
            ReportHandler.onEvent("ad_pre_slot", eventData);
        }
    }

    /**
     * Unlike slot, adds unitId and cpm; cpm is turned to text by concatenation, so a null
     * reference would be stored as the text null rather than left missing.
     */
    public static void realSlot(UnionAdSlot unionAdSlot, String source) {
        if (unionAdSlot != null) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            eventData.put("unitId", unionAdSlot.getUnitId());
            eventData.put("ad_count", String.valueOf(unionAdSlot.getAdCount()));
            eventData.put("source", source);
            eventData.put("cpm",unionAdSlot.getCpm()+"");
            ReportHandler.onEvent("ad_pre_real_slot", eventData);
        }
    }

    /**
     * A null ad is still reported, as an ad_pre_fill event with an empty map.
     */
    public static void fill(AdInfo ad) {
        ReportHandler.onEvent("ad_pre_fill", initEventData(ad));
    }

    public static void show(AdInfo ad) {
        ReportHandler.onEvent("ad_pre_show", initEventData(ad));
    }


    /**
     * The long argument is stored under slot_id, not unitId; because initEventData(null) returns
     * an empty map, only these four keys are sent.
     */
    public static void error(long unitId, String source, int errorCode, String errorMsg) {
        Map<String, String> data = initEventData(null);
        data.put("slot_id",String.valueOf(unitId));
        data.put("source", source);
        data.put("error_code", String.valueOf(errorCode));
        data.put("error_message", errorMsg);
        ReportHandler.onEvent("ad_pre_error", data);
    }

    /**
     * With a null slot the event still goes out with only source, error_code and error_message;
     * slot_id, unitId and cpm are then absent.
     */
    public static void error(UnionAdSlot slot, String source, int errorCode, String errorMsg) {
        Map<String, String> data = initEventData(null);
        if (slot != null) {
            data.put("slot_id", String.valueOf(slot.getSlotId()));
            data.put("unitId", slot.getUnitId());
        }
        data.put("source", source);
        data.put("error_code", String.valueOf(errorCode));
        data.put("error_message", errorMsg);
        if (slot != null) {
            data.put("cpm",slot.getCpm()+"");
        }
        ReportHandler.onEvent("ad_pre_error", data);
    }

    public static void exposure(AdInfo ad, long duration) {
        Map<String, String> data = initEventData(ad);
        data.put("exposure_time", String.valueOf(duration));
        ReportHandler.onEvent("ad_exposure", data);
    }

    public static void init(String source, int success, String errorMsg) {
        Map<String, String> data = initEventData(null);
        data.put("source", source);
        data.put("init_success", String.valueOf(success));
        data.put("error_message", errorMsg);
        ReportHandler.onEvent("ad_init", data);
    }

    /**
     * Returns a new mutable map on each call so callers can add keys; for a null ad it is empty.
     * Numeric and boolean getters go through String.valueOf, while string getters are stored as
     * returned, so those entries may hold null. For example, source YMB passes the
     * case-insensitive check and adds ymb_source with the ad's dsp value.
     */
    private static Map<String, String> initEventData(AdInfo ad) {
        Map<String, String> eventData = new HashMap<>();
        if (ad != null) {
            eventData.put("slot_id", String.valueOf(ad.getSlotId()));
            eventData.put("source", ad.getSource());
            eventData.put("uuid", ad.getUuid());
            eventData.put("unitId", ad.getUnitId());
            eventData.put("scene", String.valueOf(ad.getScene()));
            eventData.put("origin", ad.getOrigin());
            eventData.put("app_info", ad.getAppInfo());
            eventData.put("web_info", ad.getWebInfo());
            eventData.put("download_pkg_name", ad.getPackageName());
            eventData.put("download_app_name", ad.getAppName());
            eventData.put("link", ad.getLink());
            eventData.put("title", ad.getTitle());
            eventData.put("is_app", String.valueOf(ad.isApp()));
            eventData.put("video_duration", String.valueOf(ad.getDuration()));
            eventData.put("img", ad.getImageUrl());
            eventData.put("video", ad.getVideo());
            eventData.put("type", String.valueOf(ad.getType()));
            eventData.put("ecpm", String.valueOf(ad.getEcpm()));
            eventData.put("ecpm_level", ad.getEcpmLevel());
            eventData.put("cpm", ad.getCpm()+"");

            if ("ymb".equalsIgnoreCase(ad.getSource())) {
                eventData.put("ymb_source", ad.getDsp());
            }
        }
        return eventData;
    }

}
