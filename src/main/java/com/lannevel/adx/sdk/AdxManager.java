/*
 * AdxManager is a process-wide singleton that answers ad placement questions from a configuration
 * JSON stored in preferences under "ad_config" and forwards ad load requests to AdxHelper along
 * with that configuration. Each query method goes through getConfig(), which parses the stored
 * JSON and caches the result. When no usable configuration exists, each method returns its own
 * fixed fallback value. setLocalConfig and updateConfig replace the stored text or the cached
 * object. Setting the cache back to null makes the next getConfig() read preferences again.
 */
package com.lannevel.adx.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.adx.sdk.model.AdSetting;
import com.lannevel.adx.sdk.model.UserInfo;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.lannevel.adx.sdk.utils.BrowserUtil;
import app.util.ActivityStack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AdxManager implements LiquidAdManager {

  /**
   * The nested holder class creates the instance the first time get() touches it, relying on the
   * JVM's one-time class initialization.
   */
  static class Holder {
    private static AdxManager instance = new AdxManager();

    private Holder() {}
  }

  public static AdxManager get() {
    return Holder.instance;
  }

  /**
   * Written by loadSplashAd together with splashSlotId. A value of 0 means getSlotTimeout applies
   * no override.
   */
  private long splashAdRequestTimeout;

  private long splashSlotId;

  private AdConfig adConfig = null;

  private UserInfo userInfo = new UserInfo();

  /**
   * The stored text is parsed at most once per cached object. When preferences hold nothing or
   * only "{}", adConfig stays null, so every later call reads preferences again until real JSON
   * appears.
   */
  private final AdConfig getConfig() {

    if (adConfig == null) {
      String config = SpHelper.getString(AdTool.getAdTool().getContext(), "ad_config", "{}");
      LiquidAdTracker.config(0, config);
      if (TextUtils.isEmpty(config) || TextUtils.equals("{}", config)) {
        Log.e("AdxManager", "获取配置: 线上配置为null");
      } else {
        Log.d("AdxManager", "获取配置: 线上配置不为null,开始解析 " + config);
        adConfig = AdConfig.instance(config);
      }
    }
    return adConfig;
  }

  @Override public String chooseAdSource(long slotId) {
    if (getConfig() != null){
      return getConfig().chooseAdSource(slotId);
    }
    return "ut";
  }

  @Override public final void complaint() {
    if (getConfig() == null) {

      Log.e("AdxManager", "服务端下发配置错误");
    } else {

      String complainUrl = getConfig().getComplainUrl();
      Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
      BrowserUtil.openExternalBrowser(currentActivity, complainUrl);
    }
  }

  @Override public boolean dspInGap(String moduleName) {
    if (getConfig() != null){
      return getConfig().dspInGap(moduleName);
    }
    return false;
  }

  @Override public String getAdUnitId(long slotId, String moduleName) {
    if (getConfig() != null){
      return getConfig().getAdUnitId(slotId, moduleName);
    }
    return "";
  }

  /**
   * The config's entries are copied into a fresh list, so callers get an empty list rather than
   * null when no configuration exists.
   */
  @Override public List<String> getBackupSdkList(String moduleName) {
    List<String> result = new ArrayList<>();

    if (getConfig() != null){
      result.addAll(getConfig().getBackupSdkList(moduleName));
    }

    return result;
  }

  @Override public int getFetchCount(long slotId) {
    if (getConfig() != null){
      return getConfig().getAdFetchCount(slotId);
    }
    return 1;
  }

  @Override public List<String> getNotSupportSdkList() {
    if (getConfig() != null){
      return getConfig().getNotSupportSdkList();
    }
    return null;
  }

  /**
   * Only the first Dsp whose name equals moduleName contributes its sourceList. For example, with
   * entries named "a", "b" and "b", getRtb("b") returns the second entry's sources. If no name
   * matches, the result is an empty list.
   */
  @Override public List<String> getRtb(String moduleName) {
    List<String> result = new ArrayList<>();
    if (getConfig()!= null){
      AdSetting.Data.As.Rtb asList = getConfig().getDspRtb();
      if (asList!= null && asList.dspList!= null && asList.dspList.size() >0){
        for (AdSetting.Data.As.Rtb.Dsp dsp :asList.dspList) {
          if (TextUtils.equals(dsp.name, moduleName)){
            result.addAll(dsp.sourceList);
            break;
          }
        }

      }
    }


    return result;
  }

  @Override public List<Long> getSlotIdBuff() {
    if (getConfig()!= null){
      return getConfig().getSlotIdBuff();
    }
    return null;
  }

  @Override public int getSlotPosition(long slotId) {
    if (getConfig()!= null){
      return getConfig().getSlotPosition(slotId);
    }
    return 0;
  }

  @Override public long getSlotTimeout(long slotId) {

    // The splash override wins only for the slot recorded by the last loadSplashAd call. For
    // example, after loadSplashAd on slot 5 with a timeout of 3000, getSlotTimeout(5) returns
    // 3000, while other slots still use the config or the 1000 fallback.
    if (splashAdRequestTimeout != 0 && slotId == splashSlotId){
      return splashAdRequestTimeout;
    }

    if (getConfig()!= null){
      return getConfig().getSlotTimeout(slotId);
    }
    return 1000;
  }

  @Override public long getUnitWaitTime(long slotId, String dspName) {
    if (getConfig()!= null){
      return getConfig().getUnitWaitTime(slotId, dspName);
    }
    return 0;
  }

  @Override public UserInfo getUserInfo() {
    return userInfo;
  }

  @Override
  public String getVersionName() {
    return "1.8.7";
  }

  @Override public AdSetting.Data.As.Wf.So getWfSoByUnitId(String unitId) {
    if (getConfig() != null){
      return getConfig().getWfSoByUnitId(unitId);
    }
    return null;
  }

  @Override public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
    if (getConfig() != null){
      return getConfig().getWfSoList(slotId);
    }
    return null;
  }

  @Override public boolean isWaterfullEnable() {

    if (getConfig() != null){
      return getConfig().isWaterfullEnable();
    }
    return false;
  }

  @Override
  public void loadDrawVideoAd(LiquidAdSlot slot,
      LiquidDrawVideoAd.DrawVideoAdListener drawVideoAdListener) {
    AdxHelper.loadDrawVideoAd(slot, getConfig(), drawVideoAdListener);
  }

  @Override public void loadFeedAd(LiquidAdSlot slot,
      LiquidFeedAd.FeedAdListener feedAdListener) {
    AdxHelper.loadFeedAd(slot, getConfig(), feedAdListener);
  }

  @Override public void loadRewardVideoAd(LiquidAdSlot slot,
      LiquidRewardVideoAd.RewardVideoAdListener rewardVideoAdListener) {
    AdxHelper.loadRewardVideoAd(slot, getConfig(), rewardVideoAdListener);
  }

  @Override public void loadSplashAd(LiquidAdSlot slot, LiquidSplashAd.SplashAdListener splashAdListener,long splashTimeOut) {
    // Both fields are recorded before the config check, so the timeout override takes effect even
    // when no configuration is available. In that case the listener is not called here.
    splashAdRequestTimeout = splashTimeOut;
    splashSlotId = slot.getSlotId();
    AdConfig config = getConfig();
    if (config != null) {
      // The slot wait time is read from the config and passed separately from the slot timeout.
      long wait = config.getSlotWaitTime(slot.getSlotId());
      AdxHelper.loadSplashAd(slot, config, splashAdListener,wait );
    }
  }

  @Override
  public void setDevMode(boolean dev){
    AdxHelper.isDev = dev;
  }

  /**
   * This only acts in debug mode, and outside it the user only sees a toast. A path of "reset"
   * asks AdxHelper to reload with a null source and drops the cache. Any other path must name an
   * existing file; a missing file changes nothing.
   */
  @Override public final void setLocalConfig(final String path) {

    Log.d("AdxManager", AdTool.getAdTool().isDebug() + " _载入本地广告配置文件: " + path);
    if (!AdTool.getAdTool().isDebug()) {
      Toast.makeText(AdTool.getAdTool().getContext(), "不能加载。debug 必须是true。", Toast.LENGTH_LONG)
          .show();
    }
    if (AdTool.getAdTool().isDebug() && !TextUtils.isEmpty(path)) {
      if ("reset".equalsIgnoreCase(path)) {
        AdxHelper.loadAdConfig(null, true);
        adConfig = null;
      } else {

        File file = new File(path);
        if (file.exists()) {
          Log.d("AdxManager", "载入本地广告配置文件: " + path);

          StringBuilder sb = new StringBuilder();
          try {
            FileInputStream is = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String readerLine;
            // Lines are joined without separators, so line breaks in the file are dropped before
            // the text is stored.
            while ((readerLine = reader.readLine()) != null) {
              sb.append(readerLine);
            }
            reader.close();
            Log.d("AdxManager", "本地广告配置json: " + sb.toString());
            SpHelper.setString(AdTool.getAdTool().getContext(), "ad_config", sb.toString());
            // Clearing the cache makes the next getConfig() parse the newly stored file contents.
            // On an IOException this line is skipped, and the previous cache stays in place.
            adConfig = null;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  @Override public final void setUserInfo(String json) {
    userInfo = UserInfo.fromJson(json);
    // The three user fields are copied into the tracker's global parameters only when both the
    // parameters and the parsed user exist. The raw JSON is forwarded below in every case.
    if (BoxTracker.getGlobalParams() != null && userInfo != null) {
      BoxTracker.getGlobalParams().put("user_id", userInfo.getUserId());
      BoxTracker.getGlobalParams().put("gender", userInfo.getGender());
      BoxTracker.getGlobalParams().put("create_time", userInfo.getCreateTime());
    }
    Log.d("AdxManager", "最终上报的json:" + userInfo);

    LiquidAdTracker.onUserAccountEvent(json);
  }

  /**
   * 更新配置
   */
  public void updateConfig() {
    if (AdTool.getAdTool().getContext() != null){
      // Unlike getConfig(), this defaults to "" and does not treat "{}" as absent, so a stored
      // "{}" is parsed here. Empty text leaves the current cache untouched.
      String config = SpHelper.getString(AdTool.getAdTool().getContext(), "ad_config", "");
      Log.d("AdxManager", "updateConfig_ 获取配置: 线上配置不为null,开始解析 " + config);

      if (!TextUtils.isEmpty(config) ) {
        adConfig = AdConfig.instance(config);
      }
    }

  }
}
