/*
 * Routes ad requests for feed, banner, draw-video, splash and reward-video slots to network
 * helpers, picking a source per slot id from the AdTool ad configuration. One shared instance
 * (reached through get()) keeps static per-slot caches: the synchronous feed, banner and
 * draw-video loaders hand out cached ads and start a refill into the same list when it runs low.
 * For reward video, preLoadWfVideoAd walks each slot's waterfall list and stores one loaded ad per
 * slot in cacheRewardVideoAd. loadRewardVideoAd later consumes that ad if it is still valid, or
 * otherwise picks a live source and loads through fetchRewardVideoAd with a backup listener.
 */
package com.lannevel.union.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.model.AdSetting;
import com.lannevel.adx.sdk.utils.DoubleClickUtils;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.backup.RewardVideoAdBackup;
import com.lannevel.union.sdk.backup.WaterfullRewardVideoAdBackup;
import com.lannevel.union.sdk.helper.AdColonyHelper;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.IronSourceHelper;
import com.lannevel.union.sdk.helper.LiquidHelper;
import com.lannevel.union.sdk.helper.MoPubHelper;
import com.lannevel.union.sdk.helper.TradPlusHelper;
import com.lannevel.union.sdk.helper.UnityHelper;
import com.lannevel.union.sdk.helper.VungleHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.model.UnionSplashAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.UADUtils;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager implements UnionAdManager {
    /**
     * Bound to the main looper, so the delayed waterfall preload posted by preLoadWfVideoAd runs
     * its config reads and fetches on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static AdManager get() {
        return Holder.instance;
    }

    /**
     * All four caches are keyed by slot id and are static, so every caller of get() shares them;
     * the lists inside are plain ArrayLists that helpers and listeners append to.
     */
    private static Map<Long, List<UnionFeedAd>> cacheFeedAd = new ConcurrentHashMap<>();
    private static Map<Long, List<UnionBannerAd>> cacheBannerAd = new ConcurrentHashMap<>();
    private static Map<Long, List<UnionDrawVideoAd>> cacheDrawVideoAd = new ConcurrentHashMap<>();
    /**
     * Within this class it is written only by preLoadWfVideoAd, which replaces a slot's entry with
     * a one-element list, and the entry is removed when consumed or found expired.
     */
    public static Map<Long, List<UnionRewardVideoAd>> cacheRewardVideoAd = new ConcurrentHashMap<>();

    @Override
    public UnionFeedAd loadFeedAd(UnionAdSlot slot) {

        UnionFeedAd ad = null;
        if (slot == null) {
            Log.e("UAD_LOG", "信息流广告请求配置为空 ");
            return ad;
        }
        // Creating the empty list first means the get below returns a list, so ads.size() further
        // down has a list to read even for a slot never seen before.
        if (!cacheFeedAd.containsKey(slot.getSlotId())) {
            cacheFeedAd.put(slot.getSlotId(), new ArrayList<UnionFeedAd>());
        }
        if (cacheFeedAd.containsKey(slot.getSlotId())) {
            List<UnionFeedAd> ads = cacheFeedAd.get(slot.getSlotId());
            if (ads != null && ads.size() > 0) {
                ad = ads.remove(0);
                Log.d("UAD_LOG", "广告位 " + slot.getSlotId() + " 缓存剩余 " + ads.size());
            }
            if (ads.size() < 2) {
                // No listener is passed, so results land only in the cached list for later calls,
                // not in this call's return value.
                fetchFeedAd(slot, ads, null);
            }
        }
        return ad;
    }

    @Override
    public void loadFeedAdAsync(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        // Passes no cache list, so loaded ads go only to the listener and the feed cache is left
        // untouched.
        fetchFeedAd(slot, null, listener);
    }

    @Override
    public void rewardLoadOnly(String name,UnionAdSlot slot) {
        if (slot == null) {
            Log.e("UAD_LOG", "rewardLoadOnly 激励视频广告请求配置为空 ");
            return;
        }
        try{
            if("tp".equalsIgnoreCase(name)) {
                String tp_unitid = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tp");
                slot.setUnitId(tp_unitid);
                if(TextUtils.isEmpty(slot.getUnitId())){
                    return;
                }
                TradPlusHelper.fetchRewardAd(slot, null, null, "", "", false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadRewardVideoAd(UnionAdSlot slot, String from, final UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        if (slot == null) {
            Log.e("UAD_LOG", "激励视频广告请求配置为空 ");
            if (listener != null) {
                listener.onError(-1, "激励视频广告请求配置为空");
            }
            return;
        }

        //是否是瀑布流，且无缓存
        boolean isWfAndNoCache = false;
        boolean isWfEnable = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
        Log.d("UAD_LOG","isWaterfullEnable 瀑布流开关："+isWfEnable);
        if(isWfEnable) {
            // A slot counts as waterfall only when its list is non-empty and the first entry names
            // a source (getSi).
            List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());

            //是否是瀑布流视频广告
            boolean isWfReq = wfList != null && wfList.size() != 0 && !TextUtils.isEmpty(wfList.get(0).getSi());
            if(isWfReq) {
                // bForceFetch is false here so the cache may be used; with a null listener
                // isWfCanShow returns false and the call falls through to a live load.
                if (isWfCanShow(slot,listener,false)) {
                    Log.e("UAD_LOG", "使用瀑布流缓存加载成功 ");
                    return;
                }
                isWfAndNoCache = true;
            }
        }
        // "1" only when the switch is on and this is a waterfall slot whose cache was empty or
        // expired; every other case reports "0".
        slot.setWf_switch(isWfEnable && isWfAndNoCache ? "1" : "0");

        //瀑布流且无缓存 || 无瀑布流走普通优先级配置
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(slot.getSlotId());
        Log.e("UAD_LOG","走线上逻辑 是否是瀑布流且无缓存:"+isWfAndNoCache +" source="+source);
        slot.setSource(source);
        String waterfull_unitid = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), source);
        slot.setUnitId(waterfull_unitid);
        long waitTime = AdTool.getAdTool().getAdxManager().getUnitWaitTime(slot.getSlotId(), source);
        slot.setWait_time(waitTime);

        //普通广告的fetch一级即可
        fetchRewardVideoAd(slot, listener, new RewardVideoAdBackup(slot, source, listener), false,from);

    }

    /**
     * Routes a reward request to the helper for slot.getSource(). isWaterfull is passed only to
     * the helpers that take it. Sources "lv" and "fb" are accepted but load nothing and report an
     * error to the listener.
     */
    private void fetchRewardVideoAd(final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener listener2, boolean isWaterfull, final String from) {
        // Liquid-only slots skip source routing, unit-id lookup and tracking entirely.
        if(slot.isUseLiquidOnly()){
            LiquidHelper.fetchRewardAd(slot, listener, null, from);
            return;
        }

        long slotId = slot.getSlotId();
        String source = slot.getSource();
        Log.d("UAD_LOG", slot + " 选择广告源: " + source + "unitId:"+slot.getUnitId());
        // A unit id already set by the caller, such as the waterfall entry id from
        // fetchWfRewardVideoAd, is kept; the config is read only when it is empty.
        if (TextUtils.isEmpty(slot.getUnitId())) {
            // unitId 为空时从配置中获取
            String adUnitId = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), source);
            slot.setUnitId(adUnitId);
        }

        // Tracking happens before dispatch, so unsupported sources also record a slot event
        // followed by the 60002 error.
        UnionAdTracker.slot(slot, source, from);

        if ("adx".equalsIgnoreCase(source)) {
            LiquidHelper.fetchRewardAd(slot, listener, null,from);
        } else if ("ymb".equalsIgnoreCase(source)
                || "chartboost".equalsIgnoreCase(source)
                || "unityads".equalsIgnoreCase(source)
                || "mobvista".equalsIgnoreCase(source)
                || "facebook".equalsIgnoreCase(source)
                || "ironsource".equalsIgnoreCase(source)
                || "inmobi".equalsIgnoreCase(source)
                || "youappi".equalsIgnoreCase(source)) {
            // These eight source names all go through the Yomob helper, which receives the source
            // string.
            YomobHelper.fetchRewardAd(slot,source,listener, listener2, "", from);

        } else if ("gg".equalsIgnoreCase(source)) {
            AdmobHelper.fetchRewardAd(slot, listener, listener2, "", from);
        }else if ("vg".equalsIgnoreCase(source)) {
            VungleHelper.fetchRewardAd(slot,listener, listener2, "",from,isWaterfull);
        }else if ("adc".equalsIgnoreCase(source)) {
            AdColonyHelper.fetchRewardAd(slot,listener, listener2, "",from,isWaterfull);
        }else if ("ut".equalsIgnoreCase(source)) {
            UnityHelper.fetchRewardAd(slot,listener, listener2, "",from,isWaterfull);
        }else if ("lv".equalsIgnoreCase(source)) {
            // 该广告源不加载
            if (listener != null) {
                listener.onError(60002, "不支持广告源: " + source);
            }
            UnionAdTracker.error(slotId, source, 60002, source+" "+from);
        }else if ("is".equalsIgnoreCase(source)) {
            IronSourceHelper.fetchRewardAd(slot,listener, listener2, "",from,isWaterfull);
        }else if ("fb".equalsIgnoreCase(source)) {
            // 该广告源不加载
            if (listener != null) {
                listener.onError(60002, "不支持广告源: " + source);
            }
            UnionAdTracker.error(slotId, source, 60002, source+" "+from);
        }else if ("mp".equalsIgnoreCase(source)) {
            MoPubHelper.fetchRewardAd(slot,listener, listener2, "", from,isWaterfull);
        }else if("tp".equalsIgnoreCase(source)){
            TradPlusHelper.fetchRewardAd(slot,listener,listener2,"",from);
        }else {
            // For a source no branch knows, AdxHelper.loadAdConfig is called before the 60002
            // error goes to the listener and the tracker.
            AdxHelper.loadAdConfig(null, false);
            if (listener != null) {
                listener.onError(60002, "不支持广告源: " + source);
            }
            UnionAdTracker.error(slotId, source, 60002, source+" "+from);
            Log.e("UAD_LOG", "不支持广告源: " + source);

        }
    }

    /**
     *
     * @param bForceFetch 为 true 时不使用缓存
     */
    private boolean isWfCanShow( UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener,boolean bForceFetch) {

        //如果是瀑布流，且有缓存，则优先被略普通广告，显示瀑布流缓存
        if (hasRewardBuff(slot) && listener != null && !bForceFetch) {
            Log.e("UAD_LOG", "读取瀑布流缓存激励视频内容 " +
                    "cpm = " + cacheRewardVideoAd.get(slot.getSlotId()).get(0).getCpm() +
                    "cacheTime=" + cacheRewardVideoAd.get(slot.getSlotId()).get(0).getCacheTime() +
                    "wfSort="+cacheRewardVideoAd.get(slot.getSlotId()).get(0).getWfSort()+
                    "slot_id="+slot.getSlotId());
            slot.setCache_time(cacheRewardVideoAd.get(slot.getSlotId()).get(0).getCacheTime());
            slot.setWf_switch("1");
            slot.setWf_sort(cacheRewardVideoAd.get(slot.getSlotId()).get(0).getWfSort());
            //cpm需要重新设置
            slot.setCpm(cacheRewardVideoAd.get(slot.getSlotId()).get(0).getCpm());

            // The count is set to 1 because the cache holds at most one reward ad per slot.
            slot.setAdCount(1);
            UnionAdTracker.show(cacheRewardVideoAd.get(slot.getSlotId()).get(0).getAdInfo());

            listener.onLoad(cacheRewardVideoAd.get(slot.getSlotId()).get(0));
            cacheRewardVideoAd.remove(slot.getSlotId());
            return true;
        }
        return false;
    }

    @Override
    public void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, long timeOut) {
        if (slot == null) {
            Log.e("UAD_LOG", "开屏广告请求配置为空");
            if (listener != null) {
                listener.onError(-1, "开屏广告请求配置为空");
            }
            return;
        }

        if(slot.isUseLiquidOnly()){
            LiquidHelper.fetchSplashAd(slot,listener,timeOut);
            return;
        }

        String source =AdTool.getAdTool().getAdxManager().chooseAdSource(slot.getSlotId());
        UnionAdTracker.slot(slot, source);
        if ("adx".equalsIgnoreCase(source)) {
            //手动清零
            UnionSplashAdImpl.getAndSetRaced(0);
            LiquidHelper.fetchSplashAd(slot, listener, timeOut);
        } else {
            if (listener != null) {
                listener.onError(60002, "不支持广告源: " + source);
            }
            UnionAdTracker.error(slot.getSlotId(), source, 60002, "");
            Log.e("UAD_LOG", "不支持广告源: " + source);
        }


    }

    @Override
    public void loadDrawVideoAd(UnionAdSlot slot, final UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (slot == null) {
            Log.e("UAD_LOG", "视频流广告请求配置为空 ");
            if (listener != null) {
                listener.onError(-1, "视频流广告请求配置为空 ");
            }
            return;
        }
        if (!cacheDrawVideoAd.containsKey(slot.getSlotId())) {
            cacheDrawVideoAd.put(slot.getSlotId(), new ArrayList<UnionDrawVideoAd>());
        }
        List<UnionDrawVideoAd> ads = new ArrayList<>();
        if (cacheDrawVideoAd.containsKey(slot.getSlotId())) {
            List<UnionDrawVideoAd> c_ads = cacheDrawVideoAd.get(slot.getSlotId());
            if (c_ads != null && c_ads.size() > 0 && listener != null) {
                // l is the smaller of the cache size and the requested count, so the loop never
                // removes from an empty list.
                int l = c_ads.size() > slot.getAdCount() ? slot.getAdCount() : c_ads.size();
                for (int i = 0; i < l; i++) {
                    ads.add(c_ads.remove(0));
                }
                listener.onLoad(ads);
                Log.d("UAD_LOG", "广告位 " + slot.getSlotId() + " 缓存剩余 " + ads.size());
            }
            if (c_ads.size() < slot.getAdCount()) {
                // The listener is also passed to this fetch, so it may receive the fetched ads
                // besides the cached ones.
                fetchDrawVideoAd(slot, c_ads, listener);
            }
            // When the cache is empty after taking ads, the listener also gets onError, alongside
            // the fetch started just above.
            if (c_ads.size() == 0 && listener != null) {
                listener.onError(-1,"当前小视频广告缓存队列为空" );
            }
        } else if (listener != null) {
            listener.onError(-1, "视频流广告请求配置为空 ");
        }
    }

    @Override
    public void loadDrawVideoAdAsync(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        fetchDrawVideoAd(slot, null, listener);
    }

    @Override
    public void onRewardPlacementExpose(UnionAdSlot slot, String placement) {
        if(slot != null) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tp"));
        }
        TradPlusHelper.onRewardPlacementExpose(slot,placement);
    }

    @Override
    public void onRelease() {
        UnityHelper.relase();
    }

    /**
     * ads is the cache list to fill, or null for the async path; only "adx" and "gg" sources are
     * served and others get error 60002.
     */
    private void fetchFeedAd(final UnionAdSlot slot, List<UnionFeedAd> ads, final UnionFeedAd.UnionFeedAdListener listener) {
        if (slot == null) {
            Log.e("UAD_LOG", "信息流广告请求配置为空 ");
            if (listener != null) {
                listener.onError(-1, "信息流广告请求配置为空");
            }
            return;
        }
        if(slot.isUseLiquidOnly()){
            LiquidHelper.fetchFeedAd(slot, ads, listener, null);
            return;
        }

        String source=AdTool.getAdTool().getAdxManager().chooseAdSource(slot.getSlotId());
        UnionAdTracker.slot(slot, source);
        if ("adx".equalsIgnoreCase(source)) {
            // An ad count of 0 means the caller set none, so the config's fetch count for the slot
            // is used instead.
            if (slot.getAdCount() == 0) {
                int count = AdTool.getAdTool().getAdxManager().getFetchCount(slot.getSlotId());
                slot.setAdCount(count);
            }
            LiquidHelper.fetchFeedAd(slot, ads, listener, null);
        } else if ("gg".equalsIgnoreCase(source)) {
            String gg_unitid = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gg");
            slot.setUnitId(gg_unitid);
            AdmobHelper.fetchFeedAd(slot, ads, listener, null, "");
        } else {
            if (listener != null) {
                listener.onError(60002, "不支持广告源: " + source);
            }
            UnionAdTracker.error(slot.getSlotId(), source, 60002, "");
            Log.e("UAD_LOG", "不支持广告源: " + source);
        }
    }

    /**
     * Only the "adx" source is served; ads is the cache list to fill or null when results should
     * go only to the listener.
     */
    private void fetchDrawVideoAd(final UnionAdSlot slot, List<UnionDrawVideoAd> ads, final UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (slot == null) {
            Log.e("UAD_LOG", "视频流广告请求配置为空");
            if (listener != null) {
                listener.onError(-1, "视频流广告请求配置为空");
            }
            return;
        }
        if(slot.isUseLiquidOnly()){
            LiquidHelper.fetchDrawVideoAd(slot, ads, listener, null);
            return;
        }
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(slot.getSlotId());
        UnionAdTracker.slot(slot, source);
        if ("adx".equalsIgnoreCase(source)) {
            LiquidHelper.fetchDrawVideoAd(slot, ads, listener, null);

        } else {
            if (listener != null) {
                listener.onError(60002, "不支持广告源: " + source);
            }
            UnionAdTracker.error(slot.getSlotId(), source, 60002, "");
            Log.e("UAD_LOG", "不支持广告源: " + source);
        }

    }

    @Override
    public UnionBannerAd loadBannerAd(final UnionAdSlot slot)  {
        UnionBannerAd ad = null;
        if (slot == null) {
            Log.e("UAD_LOG", "banner广告请求配置为空 ");
            return ad;
        }

        if (!cacheBannerAd.containsKey(slot.getSlotId())) {
            cacheBannerAd.put(slot.getSlotId(), new ArrayList<UnionBannerAd>());
        }

        if (cacheBannerAd.containsKey(slot.getSlotId())) {
            final List<UnionBannerAd> ads = cacheBannerAd.get(slot.getSlotId());
            if (ads != null && ads.size() > 0) {
                ad = ads.remove(0);
                Log.d("UAD_LOG", "广告位 " + slot.getSlotId() + " 缓存剩余 " + ads.size());

            }
            if (ads.size() < 2) {


                fetchBannerAd(slot, new UnionBannerAd.UnionBannerAdListener() {
                    @Override
                    public void onError(int errCode, String msg) {
                        Log.e("UAD_LOG", "缓存banner广告失败 "+errCode+" : "+msg);
                    }

                    @Override
                    public void onLoad(List<UnionBannerAd> bannerAd) {
                        if (ads != null) {
                            ads.addAll(bannerAd);
                            Log.e("UAD_LOG", "缓存banner广告成功 size = "+ads.size());
                        }
                    }
                });
            }
        }

        return ad;

    }

    /**
     * Only the "tp" source loads, using the TradPlus app id and unit id from the config; for other
     * sources the method returns after tracking without calling the listener.
     */
    public void fetchBannerAd(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener) {
        String source;
        if (slot == null) {
            Log.e("UAD_LOG", "Banner广告请求配置为空 ");
            if (listener != null) {
                listener.onError(-1, "Banner广告请求配置为空");
            }
            return;
        }
        source = AdTool.getAdTool().getAdxManager().chooseAdSource(slot.getSlotId());
        Log.d("UAD_LOG", "choose source=" + source);
        UnionAdTracker.slot(slot, source);
        if ("tp".equalsIgnoreCase(source)) {
            String tp_appId = AdUnionTool.getAdTool().getAppId("tp");
            slot.setAppId(tp_appId);
            String tp_secId = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tp");
            slot.setUnitId(tp_secId);
            TradPlusHelper.fetchBannerAd(slot,listener,null,"tp","");
        }
    }



    /**
     * Preloads one reward ad per waterfall slot after a delay. Calls that DoubleClickUtils flags
     * as a fast repeat are dropped, and a negative interval is treated as 0.
     */
    public void preLoadWfVideoAd(long interval, List<Long> slotIdBuff) {
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        final long delay = interval < 0 ? 0 : interval;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //获取瀑布流开关
                boolean isWaterfullEnable = AdTool.getAdTool().getAdxManager().isWaterfullEnable();

                Log.d("UAD_LOG","isWaterfullEnable 瀑布流开关："+isWaterfullEnable);
                if(!isWaterfullEnable){
                    return;
                }

                // A null or empty slotIdBuff falls back to the slot id list from the config.
                List<Long> sidBuff = slotIdBuff == null || slotIdBuff.size() == 0 ? AdTool.getAdTool().getAdxManager().getSlotIdBuff() : slotIdBuff;
                boolean isBuffCmdReq = sidBuff != null && sidBuff.size() != 0;
                if (isBuffCmdReq) {
                    Log.d("UAD_LOG","sidBuff 需要缓存的大小："+sidBuff.size()+" 缓存slot_id="+sidBuff.get(0));
                    for (int i = 0; i < sidBuff.size(); i++) {
                        // Each slot gets a fresh UnionAdSlot with count 1, since
                        // fetchWfRewardVideoAd writes the waterfall entry's fields onto it.
                        final UnionAdSlot adSlot = new UnionAdSlot.Builder()
                                .setSlotId(sidBuff.get(i)) //广告位id
                                .setAdCount(1)
                                .build();
                        List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
                        //是否是瀑布流
                        boolean isWfReq = wfList != null && wfList.size() != 0 && !TextUtils.isEmpty(wfList.get(0).getSi());
                        Log.d("UAD_LOG","isWfReq="+isWfReq);
                        if (isWfReq) {
                            // Copying keeps the config's own list intact, because
                            // fetchWfRewardVideoAd removes entries from the list it is given.
                            List<AdSetting.Data.As.Wf.So> wfCacheBuffList = new ArrayList<>();
                            for(int j=0;j<wfList.size();j++){
                                wfCacheBuffList.add(wfList.get(j));
                            }
                            Log.d("UAD_LOG",adSlot.getSlotId()+ "--> wfList.size= " + wfList.size());
                            //瀑布流 先从资源位的设置里获取参数
                            fetchWfRewardVideoAd(adSlot, wfCacheBuffList, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                                @Override
                                public void onError(int code, String message) {
                                    Log.e("UAD_LOG","缓存激励视频失败 slotId: "+adSlot.getSlotId() + message);

                                }

                                @Override
                                public void onLoad(UnionRewardVideoAd rewardVideoAd) {

                                    if(rewardVideoAd == null) {
                                        return;
                                    }
                                    try {
                                        Log.e("UAD_LOG", "缓存激励视频成功 slotId=" + adSlot.getSlotId() + "cpm=" + rewardVideoAd.getCpm() + " source=" + (rewardVideoAd.getAdInfo() != null ? rewardVideoAd.getAdInfo().getSource() : ""));
                                        List<UnionRewardVideoAd> videoAdList = new ArrayList<>();
                                        videoAdList.add(rewardVideoAd);
                                        // A new one-element list replaces any earlier entry, so
                                        // the slot always holds only the latest loaded ad.
                                        cacheRewardVideoAd.put(adSlot.getSlotId(), videoAdList);
                                        Log.d("UAD_LOG","瀑布流激励视频缓存广告位 "+adSlot.getSlotId()+" 缓存大小 "+cacheRewardVideoAd.get(adSlot.getSlotId()).size());

                                    } catch (Exception e) {
                                        Log.e("UAD_LOG","激励视频缓存异常: "+e.getMessage());
                                    }
                                }

                            },true);
                        }
                    }
                }
            }
        }, delay);
    }

    /**
     * Needs a non-empty wfSoList, since entry 0 is read without a check. It configures the slot
     * from the head entry, removes that entry and hands the rest to WaterfullRewardVideoAdBackup.
     * For example, with entries [A, B, C] the slot is loaded with A's source, unit id and cpm, and
     * the backup gets [B, C].
     */
    private void fetchWfRewardVideoAd(UnionAdSlot adSlot, final List<AdSetting.Data.As.Wf.So> wfSoList, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean bForceFetch) {
        if(adSlot.isUseLiquidOnly()){
            LiquidHelper.fetchRewardAd(adSlot,listener,null,"");
            return;
        }

        adSlot.setSource(wfSoList.get(0).getSi());
        adSlot.setWf_switch("1");
        adSlot.setUnitId(wfSoList.get(0).getId());
        // The entry's cpm string goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException here.
        adSlot.setCpm(Integer.parseInt(wfSoList.get(0).getCpm()));
        adSlot.setWf_sort(wfSoList.get(0).getPos()+"");
        adSlot.setValid_time(wfSoList.get(0).getVt());
        adSlot.setWait_time(wfSoList.get(0).getWt());



        boolean has_same_source_buff=shouldContinueBuff(adSlot);
        Log.d("UAD_LOG","是否已经存在相同source，且cpm高的广告："+has_same_source_buff);
        // The skip applies only to forced preloads; in that case the head entry is left in the
        // list and no load starts.
        if(has_same_source_buff && bForceFetch){
            return;
        }
        wfSoList.remove(0);
        BackupListener waterfullBackup = new WaterfullRewardVideoAdBackup(adSlot, wfSoList, listener, bForceFetch);
        Log.e("UAD_LOG", "请求瀑布流激励视频 slotId=" + adSlot.getSlotId()+" unitId="+adSlot.getUnitId());
        // bForceFetch is passed on as the isWaterfull flag that the vg, adc, ut, is and mp helpers
        // accept.
        fetchRewardVideoAd(adSlot, listener, waterfullBackup, bForceFetch,"");
    }

    /**
     * 已有 moPub 缓存且 moPub 广告已就绪时返回 true，否则返回 false
     * @param adSlot
     * @return
     */
    private boolean shouldContinueBuff(UnionAdSlot adSlot) {
        // Checks use the unit id just set on adSlot from the waterfall head. A slot whose vad type
        // is 6 is checked in MoPubHelper's interstitial map, and any other slot through
        // MoPubRewardedVideos; a cached ad from another source gives false.
        if(cacheRewardVideoAd.size() > 0 && cacheRewardVideoAd.containsKey(adSlot.getSlotId())
                && cacheRewardVideoAd.get(adSlot.getSlotId())!= null && cacheRewardVideoAd.get(adSlot.getSlotId()).size() >0 ){
            //如果是moPub则判断moPub缓存池是否有缓存
            if("mp".equals(cacheRewardVideoAd.get(adSlot.getSlotId()).get(0).getAdInfo().getSource())){
                if(6==UADUtils.getVadType(adSlot.getSlotId())){
                    return (MoPubHelper.moPubInterstitial != null && MoPubHelper.moPubInterstitial.get(adSlot.getUnitId()) != null && MoPubHelper.moPubInterstitial.get(adSlot.getUnitId()).isReady());
                }
                return  MoPubRewardedVideos.hasRewardedVideo(adSlot.getUnitId());
            }
            return false;
        }
        return false;
    }

    /**
     * Has a side effect: when the cached head ad is no longer valid, a cache timeout is tracked
     * for it and the slot's entry is removed before returning false.
     */
    private boolean hasRewardBuff(UnionAdSlot adSlot) {
        if(cacheRewardVideoAd.size() > 0 && cacheRewardVideoAd.containsKey(adSlot.getSlotId())
                && cacheRewardVideoAd.get(adSlot.getSlotId())!= null && cacheRewardVideoAd.get(adSlot.getSlotId()).size() >0){
            if(cacheRewardVideoAd.get(adSlot.getSlotId()).get(0).isValid()) {
                return true;
            } else {
                //缓存过期上报超时曝光
                UnionAdTracker.adCacheTimeout(cacheRewardVideoAd.get(adSlot.getSlotId()).get(0).getAdInfo());
                cacheRewardVideoAd.remove(adSlot.getSlotId());
                return  false;
            }
        }
        return false;
    }

    /**
     * The nested holder creates the single AdManager when get() first touches Holder, without
     * explicit locking.
     */
    static class Holder {
        private static AdManager instance = new AdManager();

        private Holder() {}
    }

}
