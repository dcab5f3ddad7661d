/*
 * Application entry point. On create it stores itself as the global instance, registers
 * ActivityStack for lifecycle callbacks, starts BoxTracker in batch upload mode, initializes
 * AdUnionTool with the ad app ids, then requests the app config and logs in. getInstance and
 * getContext return that stored instance, and trackEvent sends events to TCAgent.
 */
package com.lannevel.box;

import android.app.Application;
import android.content.Context;

import com.appbox.baseutils.GlobalConfig;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.ChannelUtils;

/**
 * 功能：应用入口，持有全局 Context，登记 Activity 栈
 */
public class BaseApplication extends Application {
    /** The app id of each ad network, by source key. */
    private static final Map<String, String> AD_APP_IDS = new HashMap<>();

    static {
        for (String source : new String[]{"tp", "fb", "ymb", "mp", "ut", "is", "vg", "adc"}) {
            // Example: the source "tp" maps to "answer-tp".
            AD_APP_IDS.put(source, "answer-" + source);
        }
        // Chartboost's id carries its app signature after "&".
        AD_APP_IDS.put("cb", "answer-cb&answer-cb-signature");
    }

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init call runs; getInstance and getContext return null until this line
        // has run.
        instance = this;
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        BoxTracker.init(this, BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH, 10);
        AdUnionTool.initialize(this, GlobalConfig.DEBUG, ChannelUtils.getChannel(this), AD_APP_IDS);
        AppConfig.requestConfig();
        AccountManager.getInstance().login();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static void trackEvent(String eventName, Map<String, String> params) {
        // Null params are passed as null; otherwise they are copied into a Map<String, Object>,
        // with an empty label.
        TCAgent.onEvent(instance, eventName, "", params == null ? null : new HashMap<String, Object>(params));
    }
}
