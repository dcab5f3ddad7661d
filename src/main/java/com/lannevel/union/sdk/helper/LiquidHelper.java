/*
 * Connects the union ad layer to the Liquid ADX SDK. initSdk configures AdTool, and each fetch
 * method copies a UnionAdSlot into a LiquidAdSlot, asks AdTool's ADX manager to load, and
 * translates the asynchronous callback. A result is wrapped in a Union*Impl with an AdInfo and
 * handed to the listener or a cache list, diverted to a BackupListener, or reported as an error.
 * In the feed, reward and draw paths a non-null BackupListener takes precedence over the
 * listener's onError. Splash callbacks check a static raced value on UnionSplashAdImpl before
 * notifying the listener.
 */
package com.lannevel.union.sdk.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.ReportEngine;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.model.UnionFeedAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.model.UnionSplashAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.ArrayList;
import java.util.List;

public class LiquidHelper {

  /**
   * Collects debug flag, channel, context, report engine and the multi-process flag into one
   * AdTool.Builder, then initializes AdTool with the built config and configBack.
   */
  public static void initSdk(Context context, boolean isDebug, String channel, ReportEngine engine, boolean supportMultiProcess, AdxHelper.ConfigBack configBack) {
    AdTool.initialize(new AdTool.Builder()
            .setDebug(isDebug)
            .setChannel(channel)
            .setContext(context)
            .setReportEngine(engine)
            .supportMultiProcess(supportMultiProcess)
            .build(), configBack);
  }


  /**
   * Issues getAdCount() separate loads on the same LiquidAdSlot, and each response runs its own
   * callbacks. With adCount 3 the listener can receive up to three onLoad or onError calls, one
   * per response, and cacheList can gain entries from each. With adCount 0 no request is made and
   * no callback fires.
   */
  public static void fetchFeedAd(final UnionAdSlot unionAdSlot, final List<UnionFeedAd> cacheList, final UnionFeedAd.UnionFeedAdListener listener, final BackupListener backupListener) {
    // A null slot is reported only to listener. backupListener is not told, and nothing is loaded.
    if (unionAdSlot == null) {
      if (listener != null) {
        listener.onError(-1, "请求Liquid信息流广告 unionAdSlot = null");
      }
      Log.e("UAD_LOG", "请求Liquid信息流广告 unionAdSlot = null");
      return;
    }
    Log.d("UAD_LOG", "请求Liquid信息流广告 adCount = " + unionAdSlot.getAdCount());
    // Only slot id, app info, web info and the plugin flag go to the ADX request. Express size and
    // template are kept on each AdInfo instead.
    final LiquidAdSlot adSlot = new LiquidAdSlot.Builder()
            .setSlotId(unionAdSlot.getSlotId())
            .setAppInfo(unionAdSlot.getAppInfo())
            .setWebInfo(unionAdSlot.getWebInfo())
            .setPlugin(unionAdSlot.isPlugin())
            .build();
    for (int k = 0; k < unionAdSlot.getAdCount(); k++) {
      AdTool.getAdTool().getAdxManager().loadFeedAd(adSlot, new LiquidFeedAd.FeedAdListener() {
        @Override
        public void onError(int code, String message) {
          // When backupListener is non-null, listener never sees the failure. The backup call
          // always passes the same three fixed arguments.
          if (backupListener != null) {
            backupListener.onBackup("__sdk__gg", "adx", "");
          } else if (listener != null) {
            listener.onError(code, message);
          }
          Log.e("UAD_LOG", "请求Liquid广告失败 " + code + " : " + message);
        }

        @Override
        public void onLoad(List<LiquidFeedAd> liquidFeedAds) {
          // A null or empty list is handled exactly like a load error.
          if (liquidFeedAds == null || liquidFeedAds.size() == 0) {
            if (backupListener != null) {
              backupListener.onBackup("__sdk__gg", "adx", "");
            } else if (listener != null) {
              listener.onError(-1, "请求Liquid信息流广告无返回数据");
            }
            Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
            return;
          }
          List<UnionFeedAd> unionFeedAds = new ArrayList<>();
          for (int i = 0; i < liquidFeedAds.size(); i++) {
            LiquidFeedAd liquidFeedAd = liquidFeedAds.get(i);
            if (liquidFeedAd != null) {
              String payload = liquidFeedAd.getPayload();
              liquidFeedAd.getUuid();
              // A non-empty payload marks the response as a placeholder. The return stops the
              // whole batch, so ads already collected in unionFeedAds never reach listener.onLoad.
              // Without a listener, earlier entries stay in cacheList. Example: for [ad,
              // placeholder, ad] with no listener, the first ad goes into cacheList, the backup
              // fires once, and the third ad is never wrapped.
              if (!TextUtils.isEmpty(payload)) {
                if (backupListener != null) {
                  backupListener.onBackup(payload, liquidFeedAd.getExtraInfo(), "");
                } else if (listener != null) {
                  listener.onError(-1, "请求Liquid信息流广告返回占位符");
                }
                Log.d("UAD_LOG", "请求Liquid信息流广告返回占位符");
                return;
              }
              // Each ad gets its own AdInfo, built from the requesting slot's id, express width
              // and height, and template.
              AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
              adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
              adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
              adInfo.setTemplate(unionAdSlot.getTemplate());
              UnionFeedAd unionFeedAd = new UnionFeedAdImpl(liquidFeedAds.get(i), adInfo);
              // With a listener, ads are gathered for a single onLoad. Without one they are
              // appended to cacheList. If both are null, the wrapper is built only to be logged.
              if (listener != null) {
                unionFeedAds.add(unionFeedAd);
              } else if (cacheList != null) {
                cacheList.add(unionFeedAd);
              }
              Log.d("UAD_LOG", "请求Liquid信息流广告成功 " + unionFeedAd.toString());
            }
          }
          // This can be an empty list when every entry in the response was null.
          if (listener != null) {
            listener.onLoad(unionFeedAds);
          }
        }
      });
    }
  }

  /**
   * Makes a single request, and adCount is only logged. A loaded ad is checked in a fixed order:
   * first the ADX backup list, then the payload string, then it is delivered as a normal ad.
   */
  public static void fetchRewardAd(UnionAdSlot unionAdSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener backupListener, final String sign) {
    if (unionAdSlot == null) {
      if (listener != null) {
        listener.onError(-1, "请求Liquid激励视频广告 unionAdSlot = null");
      }
      Log.e("UAD_LOG", "请求Liquid激励视频广告 unionAdSlot = null");
      return;
    }
    Log.d("UAD_LOG", "请求Liquid激励视频广告 adCount = " + unionAdSlot.getAdCount());
    final LiquidAdSlot adSlot = new LiquidAdSlot.Builder()
            .setSlotId(unionAdSlot.getSlotId())
            .setOrientation(unionAdSlot.getOrientation())
            .setAppInfo(unionAdSlot.getAppInfo())
            .setWebInfo(unionAdSlot.getWebInfo())
            .setPlugin(unionAdSlot.isPlugin())
            .build();
    AdTool.getAdTool().getAdxManager().loadRewardVideoAd(adSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        if (backupListener != null) {
          backupListener.onBackup("__sdk__gg", "adx", "");
        } else if (listener != null) {
          listener.onError(code, message);
        }
        Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + code + " : " + message);
      }

      @Override
      public void onLoad(LiquidRewardVideoAd liquidRewardVideoAd) {
        // A null ad follows the same route as a load error.
        if (liquidRewardVideoAd == null) {
          if (backupListener != null) {
            backupListener.onBackup("__sdk__gg", "adx", "");
          } else if (listener != null) {
            listener.onError(-1, "请求Liquid激励视频广告无返回数据");
          }
          Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
          return;
        }
        List<String> payload = liquidRewardVideoAd.getAdxBackupList();
        String payLodString = liquidRewardVideoAd.getPayload();
        liquidRewardVideoAd.getUuid();
        Log.d("UAD_LOG", "choose payload=" + (payload == null ? 0 : payload.size()) + "");
        // A non-empty backup list wins over any payload string. It is handed on only if
        // backupListener exists and isCallError() is false. The wrapped ad goes with the list so
        // the backup side has it, and onAdxBackup then receives the extra info. Otherwise listener
        // gets the placeholder error.
        if (payload != null && payload.size() != 0) {
          if (backupListener != null && !backupListener.isCallError()) {
            // Unlike the feed path, no template is set on the reward AdInfo.
            AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
            adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
            adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
            UnionRewardAdImpl unionRewardVideoAd = new UnionRewardAdImpl(liquidRewardVideoAd, adInfo);
            backupListener.setAdxBackupSdkList(payload, unionRewardVideoAd);
            backupListener.onAdxBackup(liquidRewardVideoAd.getExtraInfo());
          } else if (listener != null) {
            listener.onError(-1, "请求Liquid激励视频广告返回占位符");
          }
          Log.d("UAD_LOG", "请求Liquid激励视频广告返回占位符");
          return;
        }
        // An empty payload string is the only case that yields a playable ad for listener.onLoad.
        // No backup is involved here.
        if (TextUtils.isEmpty(payLodString)) {
          AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
          adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
          adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
          UnionRewardAdImpl unionRewardVideoAd = new UnionRewardAdImpl(liquidRewardVideoAd, adInfo);
          if (listener != null) {
            listener.onLoad(unionRewardVideoAd);
          }
          Log.d("UAD_LOG", "请求Liquid激励视频广告成功 " + unionRewardVideoAd.toString());
        } else {
          // A non-empty payload string with no backup list is a placeholder. It goes to onBackup
          // with the ad's extra info, or to listener as an error.
          if (backupListener != null) {
            backupListener.onBackup(payLodString, liquidRewardVideoAd.getExtraInfo(), "");
          } else if (listener != null) {
            listener.onError(-1, "请求Liquid激励视频广告返回占位符");
          }
          Log.d("UAD_LOG", "请求Liquid激励视频广告返回占位符");
          return;
        }
      }
    });
  }

  /**
   * Follows the feed flow: one load per getAdCount(), backup before error, and per-entry
   * placeholder checks that end the batch. AdInfo carries no template here.
   */
  public static void fetchDrawVideoAd(UnionAdSlot unionAdSlot, final List<UnionDrawVideoAd> cacheList, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final BackupListener backupListener) {
    if (unionAdSlot == null) {
      if (listener != null) {
        listener.onError(-1, "请求Liquid视频流广告 unionAdSlot = null");
      }
      Log.e("UAD_LOG", "请求Liquid视频流广告 unionAdSlot = null");
      return;
    }
    Log.d("UAD_LOG", "请求Liquid视频流广告 adCount = " + unionAdSlot.getAdCount());
    final LiquidAdSlot adSlot = new LiquidAdSlot.Builder()
            .setSlotId(unionAdSlot.getSlotId())
            .setAppInfo(unionAdSlot.getAppInfo())
            .setWebInfo(unionAdSlot.getWebInfo())
            .setPlugin(unionAdSlot.isPlugin())
            .build();
    for (int k = 0; k < unionAdSlot.getAdCount(); k++) {
      AdTool.getAdTool().getAdxManager().loadDrawVideoAd(adSlot, new LiquidDrawVideoAd.DrawVideoAdListener() {
        @Override
        public void onError(int code, String message) {
          if (backupListener != null) {
            backupListener.onBackup("__sdk__gg", "adx", "");
          } else if (listener != null) {
            listener.onError(code, message);
          }
          Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + code + " : " + message);
        }

        @Override
        public void onLoad(List<LiquidDrawVideoAd> liquidDrawVideoAds) {
          // A null or empty list is handled exactly like a load error.
          if (liquidDrawVideoAds == null || liquidDrawVideoAds.size() == 0) {
            if (backupListener != null) {
              backupListener.onBackup("__sdk__gg", "adx", "");
            } else if (listener != null) {
              listener.onError(-1, "请求Liquid视频流广告无返回数据");
            }
            Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
            return;
          }
          List<UnionDrawVideoAd> unionDrawVideoAds = new ArrayList<>();
          for (int i = 0; i < liquidDrawVideoAds.size(); i++) {
            LiquidDrawVideoAd liquidDrawVideoAd = liquidDrawVideoAds.get(i);
            if (liquidDrawVideoAd != null) {
              String payload = liquidDrawVideoAd.getPayload();
              liquidDrawVideoAd.getUuid();
              // As in the feed path, the first placeholder returns at once. Draw ads gathered
              // before it are not delivered to the listener.
              if (!TextUtils.isEmpty(payload)) {
                if (backupListener != null) {
                  backupListener.onBackup(payload, liquidDrawVideoAd.getExtraInfo(), "");
                } else if (listener != null) {
                  listener.onError(-1, "请求Liquid视频流广告返回占位符");
                }
                Log.d("UAD_LOG", "请求Liquid视频流广告返回占位符");
                return;
              }
              AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
              adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
              adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
              UnionDrawVideoAd drawVideoAd = new UnionDrawVideoAdImpl(liquidDrawVideoAds.get(i), adInfo);
              // With a listener, ads are gathered for one onLoad. Without one they go to
              // cacheList, and if both are null the wrapper is only logged.
              if (listener != null) {
                unionDrawVideoAds.add(drawVideoAd);
              } else if (cacheList != null) {
                cacheList.add(drawVideoAd);
              }
              Log.d("UAD_LOG", "请求Liquid视频流流广告成功 " + drawVideoAd.toString());
            }
          }
          if (listener != null) {
            listener.onLoad(unionDrawVideoAds);
          }
        }
      });
    }
  }

  /**
   * timeout is passed to loadSplashAd and also appears in the timeout log. There is no backup
   * route. Every listener notification is gated on UnionSplashAdImpl.getAndSetRaced.
   */
  public static void fetchSplashAd(UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener listener, final long timeout) {
    if (unionAdSlot == null) {
      if (listener != null) {
        listener.onError(-1, "请求Liquid开屏广告 unionAdSlot = null");
      }
      Log.e("UAD_LOG", "请求Liquid开屏广告 unionAdSlot = null");
      return;
    }
    final LiquidAdSlot adSlot = new LiquidAdSlot.Builder()
            .setSlotId(unionAdSlot.getSlotId())
            .setAppInfo(unionAdSlot.getAppInfo())
            .setWebInfo(unionAdSlot.getWebInfo())
            .setPlugin(unionAdSlot.isPlugin())
            .build();
    AdTool.getAdTool().getAdxManager().loadSplashAd(adSlot, new LiquidSplashAd.SplashAdListener() {
      @Override
      public void onError(int code, String message) {
        // The error is reported only when getAndSetRaced(-1) returns -1. With a null listener, the
        // && short-circuits, so getAndSetRaced is not called and the shared raced value is left
        // unchanged.
        if (listener != null && UnionSplashAdImpl.getAndSetRaced(-1) == -1) {
          listener.onError(-1, "请求Liquid开屏广告失败 " + code + " : " + message);
        }
        Log.e("UAD_LOG", "请求Liquid开屏广告失败 " + code + " : " + message);
      }

      @Override
      public void onTimeout() {
        // Uses the same gate as onError: the timeout reaches listener only if getAndSetRaced(-1)
        // returns -1.
        if (listener != null && UnionSplashAdImpl.getAndSetRaced(-1) == -1) {
          listener.onTimeout();
        }
        Log.e("UAD_LOG", "请求Liquid开屏广告超时 timeout = " + timeout);
      }

      @Override
      public void onLoad(LiquidSplashAd liquidSplashAd) {
        if (liquidSplashAd == null) {
          // A null ad is gated like an error and carries a -1 code.
          if (listener != null && UnionSplashAdImpl.getAndSetRaced(-1) == -1) {
            listener.onError(-1, "请求Liquid开屏广告无返回数据");
          }
          Log.e("UAD_LOG", "请求Liquid开屏广告无返回数据");
          return;
        }
        // The splash AdInfo carries only the slot id. No express size is copied.
        AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
        UnionSplashAd unionSplashAd = new UnionSplashAdImpl(liquidSplashAd, adInfo);
        // Only the first successful racer delivers the ad; later ones are dropped.
        if (UnionSplashAdImpl.getAndSetRaced(1) != 1) {
          if (listener != null) {
            listener.onLoad(unionSplashAd);
          }
          Log.d("UAD_LOG", "请求Liquid开屏广告成功 " + unionSplashAd.toString());
        } else {
          // A result that loses the race is handed to UnionAdTracker.drop with its AdInfo and is
          // not shown. getAndSetRaced(1) runs even when listener is null, unlike the error paths.
          UnionAdTracker.drop(adInfo);
          Log.d("UAD_LOG", "请求Liquid开屏广告丢弃 ");
        }
      }
    }, timeout);
  }


}
