/*
 * Describes one ad request. The Builder fixes the request side (slot id, count, orientation,
 * template, view size) in final fields. The waterfall fields have setters because the request is
 * rewritten in place as each tier is tried, which is what WaterfullRewardVideoAdBackup does before
 * fetching. One slot is therefore shared state between the code that picks a source and the helper
 * that loads it.
 */
package com.lannevel.union.sdk;

/**
 * 功能：聚合广告的一次请求：广告位、数量、尺寸，及选源后写入的广告源、单元 id、瀑布流信息
 */
public class UnionAdSlot {
    /**
     * Final fields hold the request as built and never change.
     */
    private final long slotId;
    /**
     * Not final, so setAdCount can change the count after building.
     */
    private int adCount;
    private final int orientation;
    private final boolean isForce;
    private final boolean useLiquidOnly;
    private final boolean plugin;
    private final int template;
    private final float expressViewWidth;
    private final float expressViewHeight;
    private final String userId;
    private final String appInfo;
    private final String webInfo;
    /**
     * Filled once a source is chosen; null until then.
     */
    private String unitId;
    private String source;
    private String appId;
    private String wf_switch;
    /**
     * Position of the tier as text; tier position 2 is stored as "2".
     */
    private String wf_sort;
    /**
     * Whole number that the waterfall gets with Integer.parseInt from the tier setting.
     */
    private int cpm;
    private int valid_time;
    /**
     * Milliseconds: the waterfall uses it as the CountDownTimer length, and a value of zero or
     * less means no timeout is armed.
     */
    private long wait_time;
    private String cache_time;

    /**
     * The waterfall fields are not copied from the builder; they start null or zero.
     */
    private UnionAdSlot(Builder builder) {
        this.slotId = builder.slotId;
        this.adCount = builder.adCount;
        this.orientation = builder.orientation;
        this.isForce = builder.isForce;
        this.useLiquidOnly = builder.useLiquidOnly;
        this.plugin = builder.plugin;
        this.template = builder.template;
        this.expressViewWidth = builder.expressViewWidth;
        this.expressViewHeight = builder.expressViewHeight;
        this.userId = builder.userId;
        this.appInfo = builder.appInfo;
        this.webInfo = builder.webInfo;
    }

    public long getSlotId() {
        return slotId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isForce() {
        return isForce;
    }

    public boolean isUseLiquidOnly() {
        return useLiquidOnly;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public int getTemplate() {
        return template;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public int getCpm() {
        return cpm;
    }

    public void setCpm(int cpm) {
        this.cpm = cpm;
    }

    public int getValid_time() {
        return valid_time;
    }

    public void setValid_time(int valid_time) {
        this.valid_time = valid_time;
    }

    public long getWait_time() {
        return wait_time;
    }

    public void setWait_time(long wait_time) {
        this.wait_time = wait_time;
    }

    public String getCache_time() {
        return cache_time;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    @Override
    public String toString() {
        // Prints only identity and routing fields, enough to tell which source and unit a log line
        // refers to.
        return "UnionAdSlot{slotId=" + slotId + ", source=" + source + ", unitId=" + unitId + ", adCount=" + adCount + "}";
    }

    public static class Builder {
        private long slotId;
        /**
         * Defaults to one ad when setAdCount is not called.
         */
        private int adCount = 1;
        private int orientation;
        private boolean isForce;
        private boolean useLiquidOnly;
        private boolean plugin;
        private int template;
        private float expressViewWidth;
        private float expressViewHeight;
        private String userId;
        private String appInfo;
        private String webInfo;

        public Builder setSlotId(long slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setIsForce(boolean isForce) {
            this.isForce = isForce;
            return this;
        }

        public Builder setTemplate(int template) {
            this.template = template;
            return this;
        }

        /**
         * Width and height are always set together.
         */
        public Builder setExpressViewSize(float width, float height) {
            this.expressViewWidth = width;
            this.expressViewHeight = height;
            return this;
        }

        /**
         * Every call makes a new slot from the builder's current values, so one builder can
         * produce several independent slots.
         */
        public UnionAdSlot build() {
            return new UnionAdSlot(this);
        }
    }
}
