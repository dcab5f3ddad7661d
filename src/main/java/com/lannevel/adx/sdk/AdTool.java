/*
 * Holds the ad SDK's setup values and its one shared instance. A caller builds an AdTool with
 * Builder and then passes it to initialize, which stores it statically and starts loading the ad
 * config. getAdTool returns null until that has happened.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.ad.AdxHelper;

/**
 * 功能：Liquid 广告 SDK 入口，保存初始化参数并拉取广告配置
 */
public class AdTool {
    /**
     * Set only by initialize; a second call to initialize replaces the instance and loads the
     * config again.
     */
    private static AdTool adTool;

    private final Context context;
    private final boolean debug;
    private final String channel;
    private final ReportEngine reportEngine;
    private final boolean multiProcess;

    private AdTool(Builder builder) {
        this.context = builder.context;
        this.debug = builder.debug;
        this.channel = builder.channel;
        this.reportEngine = builder.reportEngine;
        this.multiProcess = builder.multiProcess;
    }

    public static void initialize(AdTool tool, AdxHelper.ConfigBack configBack) {
        adTool = tool;
        AdxHelper.loadAdConfig(configBack, false);
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns whatever AdxManager.get() gives, not a value stored in this instance.
     */
    public LiquidAdManager getAdxManager() {
        return AdxManager.get();
    }

    public static class Builder {
        private Context context;
        private boolean debug;
        private String channel;
        private ReportEngine reportEngine;
        private boolean multiProcess;

        public Builder setContext(Context context) {
            // Keeps the application context rather than the one passed in, so an Activity given
            // here is not held for the life of the static AdTool.
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setReportEngine(ReportEngine reportEngine) {
            this.reportEngine = reportEngine;
            return this;
        }

        public Builder supportMultiProcess(boolean multiProcess) {
            this.multiProcess = multiProcess;
            return this;
        }

        public AdTool build() {
            return new AdTool(this);
        }
    }
}
