/*
 * Carries everything reported about one ad: the slot and unit it came from, the source and dsp
 * that filled it, waterfall values such as cpm, sort and valid time, and creative details. The
 * slot id is fixed at construction. Everything else is filled through setters or the public fields
 * by whoever loads the ad, and parse builds one directly from an AdMob native ad.
 */
package com.lannevel.union.sdk.model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * 功能：一条聚合广告的信息：广告位、广告源与单元、来源、素材，随统计上报
 */
public class AdInfo {
    /**
     * The only field that cannot change after construction.
     */
    private final long slotId;
    private String unitId;
    /**
     * These public fields are read and written directly, without setters.
     */
    public boolean isForce;
    public String payload;
    public String loadTime;
    public String dspUnitId;
    private String source;
    private String dsp;
    private String origin;
    private String placementId;
    private String title;
    private String appInfo;
    private String webInfo;
    private String appId;
    /**
     * Whole-number price; getEcpm reads this same field.
     */
    private int cpm;
    private String wf_switch;
    private String wf_sort;
    private int valid_time;
    /**
     * Kept as text, as in UnionAdSlot.
     */
    private String cache_time;
    private float expressViewWidth;
    private float expressViewHeight;
    private int template;
    private String uuid;
    private String imageUrl;
    private String video;
    private String link;
    private int type;

    /**
     * unitId can be replaced later through setUnitId.
     */
    public AdInfo(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
        // Stamped once here as epoch milliseconds in text, so it records when this object was
        // made, not when the ad was shown.
        this.loadTime = String.valueOf(System.currentTimeMillis());
    }

    /** An AdMob native ad: its headline is the title. */
    public static AdInfo parse(long slotId, String unitId, UnifiedNativeAd ad) {
        AdInfo info = new AdInfo(slotId, unitId);
        // "gg" is the same source code that the waterfall routes to AdmobHelper.
        info.source = "gg";
        // Only the headline is taken; the other native ad fields stay unset.
        info.title = ad.getHeadline();
        return info;
    }

    public long getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDsp() {
        return dsp;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getCpm() {
        return cpm;
    }

    public void setCpm(int cpm) {
        this.cpm = cpm;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public int getValid_time() {
        return valid_time;
    }

    public void setValid_time(int valid_time) {
        this.valid_time = valid_time;
    }

    public String getCache_time() {
        return cache_time;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Scene is another name for origin, so setOrigin changes both.
     */
    public String getScene() {
        return origin;
    }

    public String getPackageName() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public String getLink() {
        return link;
    }

    public boolean isApp() {
        return false;
    }

    public int getDuration() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideo() {
        return video;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the same value as getCpm.
     */
    public int getEcpm() {
        return cpm;
    }

    public String getEcpmLevel() {
        return "";
    }

    @Override
    public String toString() {
        // The payload is printed in full, so a large payload makes a long log line.
        return "AdInfo{slotId=" + slotId + ", unitId=" + unitId + ", source=" + source + ", origin=" + origin + ", payload=" + payload + "}";
    }
}
