/*
 * Reports the main ad lifecycle to ReportHandler.onEvent, from slot requests through fill, show
 * and impression to close, plus errors, downloads, installs and cache timeouts. Each method builds
 * a fresh string map and sends it under a fixed event name. Ad-level events share initEventData,
 * which expands an AdInfo into its full field set and adds tp or ymb extras, while slot-level
 * events read the UnionAdSlot directly. Apart from logging, the only state touched outside the map
 * is the last-impression time that impress saves through SpHelper. Overloads without a payload
 * delegate with an empty string, so both forms produce the same event.
 */
package com.lannevel.union.sdk.tracker;

import android.util.Log;

import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.model.AdErrorInfo;
import com.lannevel.union.sdk.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class UnionAdTracker {
    private static final String TAG = "UnionAdTracker";

    /**
     * Delegates with an empty payload; this null check only skips the call, since the
     * three-argument form checks again.
     */
    public static void slot(UnionAdSlot unionAdSlot, String source) {
        if (unionAdSlot != null) {
            slot(unionAdSlot, source, "");
        }
    }

    /**
     * Logs before the null check, so a log line appears even when nothing is reported. user_id,
     * wf_switch and wf_sort are copied from the slot as returned, while cpm is made text by
     * concatenation.
     */
    public static void slot(UnionAdSlot unionAdSlot, String source,String payload) {
        Log.d(TAG, "slot!!!! source=" + source);
        if (unionAdSlot != null) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            eventData.put("unitId",unionAdSlot.getUnitId());
            eventData.put("user_id", unionAdSlot.getUserId());
            eventData.put("ad_count", String.valueOf(unionAdSlot.getAdCount()));
            eventData.put("source", source);
            eventData.put("payload",payload);
            eventData.put("wf_switch", unionAdSlot.getWf_switch());
            eventData.put("wf_sort", unionAdSlot.getWf_sort());
            eventData.put("cpm",""+unionAdSlot.getCpm());

            ReportHandler.onEvent("ad_slot", eventData);
        }
    }
    //对真实请求的广告位上报
    public static void realSlot(UnionAdSlot unionAdSlot, String source) {
        if (unionAdSlot != null) {
            realSlot(unionAdSlot, source,"");
        }
    }

    /**
     * Same keys as slot but sent as ad_real_slot; the log prints the slot's toString, or an empty
     * string for a null slot.
     */
    public static void realSlot(UnionAdSlot unionAdSlot, String source,String payload) {
        Log.d(TAG, "realSlot!!!! source=" + (unionAdSlot!=null?unionAdSlot.toString():""));
        if (unionAdSlot != null) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            eventData.put("unitId",unionAdSlot.getUnitId());
            eventData.put("user_id", unionAdSlot.getUserId());
            eventData.put("ad_count", String.valueOf(unionAdSlot.getAdCount()));
            eventData.put("source", source);
            eventData.put("payload",payload);
            eventData.put("cpm", unionAdSlot.getCpm()+"");
            eventData.put("wf_switch", unionAdSlot.getWf_switch());
            eventData.put("wf_sort", unionAdSlot.getWf_sort());

            ReportHandler.onEvent("ad_real_slot", eventData);
        }
    }

    /**
     * A null ad is logged with an empty unit id and still reported, with an empty map.
     */
    public static void fill(AdInfo ad) {
        Log.d(TAG, "fill!!!! UnitId=" + (ad==null?"":ad.getUnitId()));
        ReportHandler.onEvent("ad_fill", initEventData(ad));
    }

    public static void show(AdInfo ad) {
        Log.d(TAG, "show!!!! UnitId=" + (ad==null?"":ad.getUnitId()));
        ReportHandler.onEvent("ad_show", initEventData(ad));
    }

    //上报点位加入的点击
    public static void click(AdInfo ad) {
        ReportHandler.onEvent("ad_click", initEventData(ad));
    }

    /**
     * For a non-null ad, saves the current time in milliseconds as text under a key built from the
     * source, e.g. source tp gives last_impress_tp, before the event is sent; this needs
     * AdUnionTool.getAdTool() to supply a context. A null ad skips the save but still sends an
     * empty ad_impress event.
     */
    public static void impress(AdInfo ad) {
        Log.d(TAG, "impress!!!! UnitId=" + (ad==null?"":ad.getUnitId()));
        if (ad!=null){
            SpHelper.setString(AdUnionTool.getAdTool().getContext(),"last_impress_"+ad.getSource(),System.currentTimeMillis()+"");
        }
        ReportHandler.onEvent("ad_impress", initEventData(ad));
    }

    public static void complete(AdInfo ad) {
        ReportHandler.onEvent("ad_complete", initEventData(ad));
    }

    public static void close(AdInfo ad) {
        Log.d(TAG, "close!!!! UnitId=" + (ad==null?"":""));
        ReportHandler.onEvent("ad_close", initEventData(ad));
    }

    public static void reward(AdInfo ad) {
        ReportHandler.onEvent("ad_reward", initEventData(ad));
    }

    public static void skip(AdInfo ad) {
        ReportHandler.onEvent("ad_skip", initEventData(ad));
    }

    public static void timeover(AdInfo ad) {
        ReportHandler.onEvent("ad_timeover", initEventData(ad));
    }

    public static void drop(AdInfo ad) {
        ReportHandler.onEvent("ad_drop", initEventData(ad));
    }

    public static void dsp(AdInfo ad) {
        ReportHandler.onEvent("ad_dsp", initEventData(ad));
    }

    /**
     * The dsp argument replaces the dsp value initEventData copied from the ad, because
     * HashMap.put overwrites an existing key; ready is sent as true or false.
     */
    public static void rtb(AdInfo ad, String dsp, boolean ready) {
        Map<String, String> data = initEventData(ad);
        data.put("dsp", dsp);
        data.put("ready", String.valueOf(ready));
        ReportHandler.onEvent("ad_rtb", data);
    }

    //下载开始
    public static void downloadStart(AdInfo info) {
        ReportHandler.onEvent("ad_download_start", initEventData(info));
    }

    //安装开始
    public static void installStart(AdInfo info) {
        ReportHandler.onEvent("ad_install_start", initEventData(info));
    }

    //安装结束
    public static void installed(AdInfo info) {
        ReportHandler.onEvent("ad_installed", initEventData(info));
    }

    /**
     * Delegates with an empty payload, so both overloads send the same keys.
     */
    public static void error(long unitId, String source, int errorCode, String errorMsg) {
        error(unitId,source,errorCode,errorMsg,"");
    }

    /**
     * The long id goes under slot_id; the map starts empty, so no unitId or cpm is sent.
     */
    public static void error(long unitId, String source, int errorCode, String errorMsg,String payload) {
        Map<String, String> data = initEventData(null);
        data.put("slot_id", String.valueOf(unitId));
        data.put("source", source);
        data.put("error_code", String.valueOf(errorCode));
        data.put("error_message", errorMsg);
        data.put("payload",payload);

        ReportHandler.onEvent("ad_error", data);
    }

    /**
     * info must not be null, since its fields are read directly; unlike the other error overloads,
     * this one also sends load_time and unitId taken from the info.
     */
    public static void error(AdErrorInfo info) {
        Map<String, String> data = initEventData(null);
        data.put("slot_id", String.valueOf(info.slotId));
        data.put("source", info.source);
        data.put("error_code", String.valueOf(info.errorCode));
        data.put("error_message", info.errorMessage);
        data.put("load_time",info.loadTime);
        data.put("unitId", info.unitId);
        data.put("payload",info.payload);
        ReportHandler.onEvent("ad_error", data);
    }

    public static void exposure(AdInfo ad, long duration) {
        Map<String, String> data = initEventData(ad);
        data.put("exposure_time", String.valueOf(duration));
        ReportHandler.onEvent("ad_exposure", data);
    }

    /**
     * Returns before logging when the slot is null. source is always tp here, placementId travels
     * under the payload key, and ready becomes true or false.
     */
    public static void placementExpose(UnionAdSlot unionAdSlot, String placementId, boolean ready, String error_message) {
        if (unionAdSlot == null) {
            return;
        }
        Log.d(TAG, placementId+" placementExpose!!!! UnitId= " + unionAdSlot.getSlotId() + " " + ready + " " + error_message);
        Map<String, String> data = initEventData(null);
        data.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
        data.put("source", "tp");
        data.put("payload",placementId);
        data.put("error_message", error_message);
        data.put("ready",String.valueOf(ready));
        ReportHandler.onEvent("ad_placement_expose", data);
    }

    public static void init(String source, int success, String errorMsg) {
        Map<String, String> data = initEventData(null);
        data.put("source", source);
        data.put("init_success", String.valueOf(success));
        data.put("error_message", errorMsg);
        ReportHandler.onEvent("ad_init", data);
    }

    /**
     * Builds a new mutable map per call, empty for a null ad, so callers may add or override keys.
     * dsp is always copied, and the source checks below repeat it under ymb_source or tp_source;
     * both tests compare the same source, so at most one applies. origin and is_force pass through
     * concatenation and so are never null, while plain string getters may store null.
     */
    private static Map<String, String> initEventData(AdInfo ad) {
        Map<String, String> eventData = new HashMap<>();
        if (ad != null) {
            eventData.put("slot_id", String.valueOf(ad.getSlotId()));
            eventData.put("source", ad.getSource());
            eventData.put("dsp", ad.getDsp());
            eventData.put("uuid", ad.getUuid());
            eventData.put("unitId", ad.getUnitId());
            eventData.put("scene", String.valueOf(ad.getScene()));
            eventData.put("origin", ad.getOrigin()+"");
            eventData.put("is_force", ad.isForce+"");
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
            eventData.put("payload",ad.payload);
            eventData.put("wf_sort",ad.getWf_sort());
            eventData.put("wf_switch", ad.getWf_switch());
            eventData.put("cpm", ad.getCpm()+"");
            eventData.put("cache_time", ad.getCache_time());

            if ("ymb".equalsIgnoreCase(ad.getSource())) {
                eventData.put("ymb_source", ad.getDsp());
            }
            // Only tp ads carry load_time and dsp_unit_id, read from public fields of the AdInfo.
            if ("tp".equalsIgnoreCase(ad.getSource())){
                eventData.put("tp_source", ad.getDsp());
                eventData.put("load_time",ad.loadTime);
                eventData.put("dsp_unit_id",ad.dspUnitId);
            }
        }
        return eventData;
    }

    /**
     * Same fields as the pre-stage backup count but sent as ad_backup_count; nothing is sent for a
     * null slot.
     */
    public static void backupCount(UnionAdSlot unionAdSlot, String source, int count) {
        if (unionAdSlot != null) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            eventData.put("ad_back_count", String.valueOf(count));
            eventData.put("source", source);
            ReportHandler.onEvent("ad_backup_count", eventData);
        }
    }
    /**
     * dsp加载怎么报错
     */
    public static void wfError(UnionAdSlot unionAdSlot, String source, int errorCode, String errorMsg) {
        if (unionAdSlot != null) {
            Map<String, String> data = initEventData(null);
            data.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            data.put("error_code", String.valueOf(errorCode));
            data.put("error_message", errorMsg);
            data.put("source", source);
            data.put("wf_switch", unionAdSlot.getWf_switch());
            data.put("wf_sort", unionAdSlot.getWf_sort());
            data.put("cpm",""+unionAdSlot.getCpm());
            ReportHandler.onEvent("ad_wf_error", data);
        }
    }


    /**
     * Logs before the null check; unlike slot, it sends no unitId, cpm or waterfall fields.
     */
    public static void preload(UnionAdSlot unionAdSlot, String source,String payload) {
        Log.d(TAG, "preload!!!! UnitId=");
        if (unionAdSlot != null) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            eventData.put("user_id", unionAdSlot.getUserId());
            eventData.put("ad_count", String.valueOf(unionAdSlot.getAdCount()));
            eventData.put("source", source);
            eventData.put("payload",payload);
            ReportHandler.onEvent("ad_preload", eventData);
        }
    }

    public static void preloadSuccess(UnionAdSlot unionAdSlot, String source,String payload) {
        Log.d(TAG, "preloadSuccess!!!! UnitId=");
        if (unionAdSlot != null) {
            Map<String, String> eventData = new HashMap<>();
            eventData.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            eventData.put("user_id", unionAdSlot.getUserId());
            eventData.put("ad_count", String.valueOf(unionAdSlot.getAdCount()));
            eventData.put("source", source);
            eventData.put("payload",payload);
            ReportHandler.onEvent("ad_preload_success", eventData);
        }
    }



    /**
     * dsp广告加载情况
     */
    public static void dspLoad(AdInfo bean) {
        // Uses the same ad_dsp event name as dsp, but returns early on a null ad instead of
        // sending an empty map; the slot_id put below repeats the value initEventData already
        // wrote.
        if (bean == null) {
            return;
        }
        Map<String, String> data = initEventData(bean);
        data.put("slot_id", String.valueOf(bean.getSlotId()));
        ReportHandler.onEvent("ad_dsp", data);
    }


    /**
     * 广告缓存过期
     */
    public static void adCacheTimeout(AdInfo adInfo) {
        // A null ad still sends ad_cache_timeout, with an empty map.
        ReportHandler.onEvent("ad_cache_timeout", initEventData(adInfo));
    }


}
