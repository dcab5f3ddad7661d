/*
 * Serves a previously stored ConfigResponse for a unionId only while the SDK version recorded for
 * that unionId still matches the running one and local debug mode is off. It also hands new open
 * and config responses to PushCenter for storage once the disk cache is available. A single shared
 * instance is reached through getInstance.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.common.ClientMetadata;
import com.tradplus.ads.mobileads.util.ACache;
import com.tradplus.ads.network.FSOpenResponse;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.PushCenter;

public class ConfigCache {

    /**
     * Created lazily on the first getInstance call and reused afterwards, with no locking.
     */
    private static ConfigCache instance;
    /**
     * Version records are stored under "version" followed by the unionId, apart from the config
     * stored under the unionId itself.
     */
    private static String versionPrefix = "version";


    public static ConfigCache getInstance(){
        if(instance == null){
            instance = new ConfigCache();
        }
        return  instance;
    }

    // 判断sdk版本是否有变化
    private boolean isSdkVersionChanged(Context context, String unionId){
        // Returns true and records the current version when the stored one is missing or
        // different, so the first call after an upgrade reports a change and later calls, seeing
        // the fresh record, report none; the stored config entry is not removed here.
        if(ACache.get(context) == null) {
            return true;
        }
        String sdkVerson = ClientMetadata.getInstance(context).getSdkVersion();
        String cachedSdkVerson = ACache.get(context).getAsString(versionPrefix + unionId);
        Log.i("tradplus",  cachedSdkVerson + " sdkverson = " + sdkVerson );
        if (TextUtils.isEmpty(cachedSdkVerson)) {
            Log.i("tradplus", "null version");
            ACache.get(context).put(versionPrefix + unionId, sdkVerson);
            return true;
        } else {
            if(sdkVerson.compareTo(cachedSdkVerson) == 0){
                return false;
            }else{
                Log.i("tradplus", "compareTo version");
                ACache.get(context).put(versionPrefix + unionId, sdkVerson);
                return true;
            }
        }
    }

    public ConfigResponse getCachedConfig(Context context, String unionId) {
        if(null == ACache.get(context)){
            return null;
        }
        // The version check runs before the cache read, so the version record is updated even when
        // no config is stored for this unionId.
        if(isSdkVersionChanged(context, unionId)){
            return null;
        }
        Object object = ACache.get(context).getAsObject(unionId);

        if(object == null){
            return null;
        }

        // Debug mode returns null even when a matching object was found.
        if(TradPlus.isLocalDebugMode){
            return null;
        }

        return (ConfigResponse)object;
    }

    public void saveOpenResponse(Context context, FSOpenResponse openResponse) {
        if(null == ACache.get(context)){
            return;
        }
        // Open responses go under the fixed key "open"; config responses below go under their
        // unionId.
        PushCenter.getInstance().saveMessageToLocal("open", openResponse);
    }

    public void saveConfigResponse(Context context, String unionId, ConfigResponse openResponse) {
        if(null == ACache.get(context)){
            return;
        }
        PushCenter.getInstance().saveMessageToLocal(unionId, openResponse);
    }
}
