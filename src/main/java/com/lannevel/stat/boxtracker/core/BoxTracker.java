/*
 * Static entry point for event statistics: init installs a BoxTrackerImpl in the StatsProxy
 * singleton and starts its upload schedule, after which onEvent, onPageEntry and onPageLeave
 * forward each record through that proxy. Every record is first merged with the shared global
 * parameters by withGlobals. The upload policy and batch size live in static fields that init
 * overwrites, and onReported removes uploaded events from the NoteStore.
 */
package com.lannevel.stat.boxtracker.core;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.BoxTrackerImpl;
import app.util.NoteStore;
import app.util.ReportUploader;
import app.util.StatsProxy;

/**
 * 功能：统计入口：事件先存本地，按上报策略成批上传；全局参数随每条事件上报
 */
public class BoxTracker {
    public enum UploadPolicy {
        UPLOAD_POLICY_DEVELOPMENT,
        UPLOAD_POLICY_BATCH,
        UPLOAD_POLICY_INTERVAL
    }

    public static UploadPolicy uploadPolicy = UploadPolicy.UPLOAD_POLICY_BATCH;
    private static int batchSize = 10;
    private static final Map<String, Object> globalParams = new ConcurrentHashMap<>();

    /**
     * Each call builds a fresh tracker and replaces the one the proxy held; synchronized keeps two
     * concurrent calls from interleaving their writes.
     */
    public static synchronized void init(Context context, UploadPolicy policy, int size) {
        uploadPolicy = policy;
        batchSize = size;
        StatsProxy proxy = StatsProxy.SingletonHolder.getInstance();
        proxy.tracker = new BoxTrackerImpl(context, new ReportUploader(context));
        proxy.tracker.init();
        proxy.tracker.scheduleUpload();
    }

    public static Map<String, Object> getGlobalParams() {
        return globalParams;
    }

    public static int getBatchSize() {
        return batchSize;
    }

    public static void onEvent(String event, Map<String, String> params) {
        StatsProxy.SingletonHolder.getInstance().onEvent(event, withGlobals(params));
    }

    public static void onPageEntry(String page, Map<String, String> params) {
        StatsProxy.SingletonHolder.getInstance().onPageEntry(page, withGlobals(params));
    }

    public static void onPageLeave(Map<String, String> params) {
        StatsProxy.SingletonHolder.getInstance().onPagePause(withGlobals(params));
    }

    /** The events of an uploaded batch leave the local store. */
    public static void onReported(List<String> eventIds) {
        NoteStore.getInstance().noteDao.deleteByPageInfo(eventIds);
    }

    /**
     * Builds a new map per call with the globals first and params on top, so the caller's key
     * wins: globals {uid=42} and params {uid=7, a=b} give {uid=7, a=b}. Global values become
     * strings, and null params yield just the globals.
     */
    private static Map<String, String> withGlobals(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, Object> entry : globalParams.entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }
}
