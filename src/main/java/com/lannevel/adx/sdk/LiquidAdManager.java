/*
 * Contract for querying the ad configuration and requesting ads. Lookups are keyed by slot id,
 * sometimes together with a source module name. The load methods deliver their ads or an error
 * through the listener passed in, not through a return value.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.model.AdSetting;
import com.lannevel.adx.sdk.model.UserInfo;

import java.util.List;

/**
 * 功能：广告配置查询与广告加载
 */
public interface LiquidAdManager {
    String chooseAdSource(long slotId);

    void complaint();

    boolean dspInGap(String moduleName);

    String getAdUnitId(long slotId, String moduleName);

    List<String> getBackupSdkList(String moduleName);

    int getFetchCount(long slotId);

    List<String> getNotSupportSdkList();

    List<String> getRtb(String moduleName);

    List<Long> getSlotIdBuff();

    int getSlotPosition(long slotId);

    long getSlotTimeout(long slotId);

    long getUnitWaitTime(long slotId, String dspName);

    UserInfo getUserInfo();

    String getVersionName();

    AdSetting.Data.As.Wf.So getWfSoByUnitId(String unitId);

    List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId);

    boolean isWaterfullEnable();

    void loadDrawVideoAd(LiquidAdSlot slot, LiquidDrawVideoAd.DrawVideoAdListener listener);

    void loadFeedAd(LiquidAdSlot slot, LiquidFeedAd.FeedAdListener listener);

    void loadRewardVideoAd(LiquidAdSlot slot, LiquidRewardVideoAd.RewardVideoAdListener listener);

    /**
     * Of the load methods, only splash loading also takes a timeout, passed as a long.
     */
    void loadSplashAd(LiquidAdSlot slot, LiquidSplashAd.SplashAdListener listener, long splashTimeOut);

    void setDevMode(boolean dev);

    void setLocalConfig(String path);

    /**
     * User info is set as a JSON string but read back as a UserInfo object through getUserInfo.
     */
    void setUserInfo(String json);
}
