/*
 * Holds the single ad-union instance with the per-source app ids and starts the ad network SDKs in
 * two phases: initialize starts the ones that need only a context, and initActivitySdks starts the
 * ones that need an activity. initialize must run first, because the second phase reads debug and
 * the app ids from the instance it stores.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.content.Context;

import com.lannevel.union.sdk.helper.AdColonyHelper;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.ChartboostHelper;
import com.lannevel.union.sdk.helper.FacebookHelper;
import com.lannevel.union.sdk.helper.IronSourceHelper;
import com.lannevel.union.sdk.helper.LiquidHelper;
import com.lannevel.union.sdk.helper.LoveHelper;
import com.lannevel.union.sdk.helper.TradPlusHelper;
import com.lannevel.union.sdk.helper.UnityHelper;
import com.lannevel.union.sdk.helper.VungleHelper;
import com.lannevel.union.sdk.helper.YomobHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：聚合广告入口：保存各广告源的应用 id，启动各广告 SDK
 */
public class AdUnionTool {
    private static AdUnionTool adTool;

    private final Context context;
    private final boolean debug;
    private final Map<String, String> appIds;

    private AdUnionTool(Context context, boolean debug, Map<String, String> appIds) {
        // Only the application context is kept, so the static instance does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.debug = debug;
        // Copied, so later changes to the caller's map do not reach this instance.
        this.appIds = new HashMap<>(appIds);
    }

    /** Starts the exchange and the networks that need only a context. */
    public static void initialize(Context context, boolean debug, String channel, Map<String, String> appIds) {
        // Each call replaces the previous instance; it is set before the helpers below so that
        // getAppId reads the new ids.
        adTool = new AdUnionTool(context, debug, appIds);
        LiquidHelper.initSdk(context, debug, channel, null, false, null);
        AdmobHelper.initSdk(context, debug);
        FacebookHelper.initSdk(context, debug);
        LoveHelper.initSdk(context, false);
        ChartboostHelper.initSdk(context, adTool.getAppId("cb"), debug);
        VungleHelper.initSdk(context, adTool.getAppId("vg"), debug);
        TradPlusHelper.initSdk(context, debug, null);
    }

    /** Starts the networks that need an activity, once the first screen is up. */
    public static void initActivitySdks(Activity activity) {
        YomobHelper.initSdk(activity, adTool.debug);
        UnityHelper.initSdk(activity, adTool.getAppId("ut"), adTool.debug);
        IronSourceHelper.initSdk(activity, adTool.getAppId("is"), adTool.debug);
        AdColonyHelper.init(activity, adTool.getAppId("adc"), adTool.debug);
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public String getAppId(String source) {
        String id = appIds.get(source);
        // A source with no id yields an empty string rather than null; for example, getAppId("vg")
        // returns "" when only "cb" is configured.
        return id == null ? "" : id;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public AdManager getAdManager() {
        return AdManager.get();
    }
}
