/*
 * Immutable set of parameters for one ad request, made through Builder: a slot id, app and web
 * info strings, a plugin flag and an orientation. build copies the builder's fields, so changes
 * made to the builder afterwards do not affect a slot that is already built.
 */
package com.lannevel.adx.sdk;

/**
 * 功能：一次广告请求的广告位参数
 */
public class LiquidAdSlot {
    private final long slotId;
    private final String appInfo;
    private final String webInfo;
    private final boolean plugin;
    private final int orientation;

    private LiquidAdSlot(Builder builder) {
        this.slotId = builder.slotId;
        this.appInfo = builder.appInfo;
        this.webInfo = builder.webInfo;
        this.plugin = builder.plugin;
        this.orientation = builder.orientation;
    }

    public long getSlotId() {
        return slotId;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        /**
         * Fields start at Java defaults, so an unset slot id is 0, unset strings are null, plugin
         * is false and orientation is 0.
         */
        private long slotId;
        private String appInfo;
        private String webInfo;
        private boolean plugin;
        private int orientation;

        public Builder setSlotId(long slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAppInfo(String appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setWebInfo(String webInfo) {
            this.webInfo = webInfo;
            return this;
        }

        public Builder setPlugin(boolean plugin) {
            this.plugin = plugin;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call makes a new slot, so one builder can produce several slots that differ only in
         * what was set between calls.
         */
        public LiquidAdSlot build() {
            return new LiquidAdSlot(this);
        }
    }
}
