/*
 * Keeps a pool of interstitial ads for one ad unit, with one slot per waterfall entry, and fills,
 * loads, hands out and frees those slots. init (called by load) must run first: it stores the
 * cache limits from the config and rebuilds the slots. startBidding then either waits for a bid
 * auction or goes straight to loadAfterBidding, which frees used or failed slots and runs doLoad
 * on the UI thread. doLoad builds ads into free slots through loadWaterfall, reports one outcome
 * code to the load-action listener and starts loaders. All pooled ads report through one shared
 * listener that forwards events to the app's listener and marks dismissed slots; the getters
 * return the first ready ad and free stale slots on the way.
 */
package com.tradplus.ads.mobileads.interstitial.pool;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.interstitial.load.InterstitialLoader;
import com.tradplus.ads.mobileads.interstitial.show.InterstitialShowTracker;
import com.tradplus.ads.mobileads.util.AdTypeUtil;
import com.tradplus.ads.bidding.BidAuction;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.reqeust.LoadRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.BidEntry;

public class InterstitialPool extends AdCacheBase {

    /**
     * Bound to the Looper of the thread that constructs the pool, so the delayed dismiss in
     * dismissShowingOnResume runs on that thread; constructing on a thread without a Looper
     * throws.
     */
    private Handler handler;

    private Activity activity;
    /**
     * Number of ads the pool tries to hold: the smaller of the cache number and the waterfall
     * size, so cacheNum 3 with 5 entries gives 3, and cacheNum 4 with 2 entries gives 2.
     */
    protected int cacheCount;
    protected int cacheNum;
    /**
     * Entry count of the last config passed to init; it is also the slot count, because initSlots
     * is called with it.
     */
    protected int waterfallSize;

    private String adUnitId;
    /**
     * Id of the first waterfall entry, set only when the waterfall is non-empty; when it equals
     * "0", doLoad reports NOTHING and updateSlotStatus does nothing.
     */
    private String firstWaterfallId;
    private String adType;

    private AdCacheBase.DataUpdateListener dataUpdateListener;
    private InterstitialLoader.LoadActionListener loadActionListener;
    private TradPlusInterstitial.InterstitialAdListener interstitialListener;
    private OnAllInterstatitialLoadedStatusListener allLoadedListener;

    private BidAuction biddingManager;
    private CanLoadListener canLoadListener;

    /**
     * Index-aligned with the config's waterfall: slot i carries the ad built from entry i and that
     * entry's adsource placement id, which updateSlotStatus uses to find an ad's slot.
     */
    protected Slot[] adSlots;

    /**
     * Only stores its inputs and creates the handler; the slots stay null until init runs, and the
     * getters and loadAfterBidding return early while they are null.
     */
    public InterstitialPool(Activity activity, String adUnitId, CanLoadListener canLoadListener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.canLoadListener = canLoadListener;
        this.handler = new Handler();
    }

    /**
     * The array is created again whenever the waterfall size changes, so its length matches the
     * current waterfall. Every call replaces all slots with fresh ones (status 0, no ad), dropping any ads
     * held before.
     */
    private void initSlots(int mCountCache) {
        if (adSlots == null || adSlots.length != mCountCache) {
            this.adSlots = new Slot[mCountCache];
        }
        for (int i = 0; i < adSlots.length; i++) {
            adSlots[i] = new Slot();
        }
    }

    /**
     * Builds ads into free slots until cacheCount slots hold one. The first pass counts slots that
     * already hold an ad; the second visits entries in waterfall order and reserves the matching
     * slot. Example: cacheCount 2, four entries without a bidding sort type, all slots empty:
     * entries 0 and 1 get ads and status 1, while entries 2 and 3 only get their placement id. A
     * slot already at status 1 makes reserveSlot return -1, so its old ad is kept and the newly
     * built one is not stored.
     */
    private void loadWaterfall(Activity activity, String scenarioId, ConfigResponse entry) {
        int filledCount = 0;
        int front = 0;
        List<ConfigResponse.WaterfallBean> waterfallBeanList = entry.getWaterfall();
        int size = adSlots.length;
        for (int i = 0; i < size; i++) {
            ConfigResponse.WaterfallBean body = waterfallBeanList.get(i);
            if (adSlots[i].getInterstitial() != null) {
                filledCount++;
                if (AdTypeUtil.isBiddingSortType(body.getNew_sort_type())) {
                    if (body.getBiddingWaterfall() != null) {
                        front++;
                    }
                }
            }
        }
        for (int i = 0; i < adSlots.length; i++) {
            // Once the cache target is met, the remaining slots still get their entry's placement
            // id so that sortSlots can match them.
            if (filledCount == cacheCount) {
                adSlots[i].setAdSourcePId(waterfallBeanList.get(i).getAdsource_placement_id());
                continue;
            }
            ConfigResponse.WaterfallBean body = entry.getWaterfall().get(i);
            // Entries without a bidding sort type always qualify; a bidding entry qualifies only
            // after the auction has attached its bidding waterfall.
            if ((!AdTypeUtil.isBiddingSortType(body.getNew_sort_type()) || !(body.getBiddingWaterfall() == null))) {
                TradPlusInterstitial tradPlusInterstitial = new TradPlusInterstitial(activity, scenarioId);
                tradPlusInterstitial.getInterstitialView().getAdViewController().setConfig(entry);
                tradPlusInterstitial.setWaterfallBean(entry.getWaterfall().get(i));
                tradPlusInterstitial.setBiddingWaterfall(entry.getWaterfall().get(i).getBiddingWaterfall());
                int pos = reserveSlot(i);
                tradPlusInterstitial.setAdPosition(pos);
                tradPlusInterstitial.setInterstitialAdListener(createAdListener());
                tradPlusInterstitial.setAdSourcePId(pos >= 0 ? entry.getWaterfall().get(pos).getAdsource_placement_id() : "");
                if (pos>=0){
                    // For entries whose id is "22" or "26", the placement id is the adsource
                    // placement id itself; for any other entry it comes from the entry's config.
                    tradPlusInterstitial.setPlacementId(entry.getWaterfall().get(pos).getId().equals("22") || entry.getWaterfall().get(pos).getId().equals("26") ? entry.getWaterfall().get(pos).getAdsource_placement_id() : entry.getWaterfall().get(pos).getConfig().getPlacementId());
                }
                if (pos != -1) {
                    adSlots[pos].setInterstitial(tradPlusInterstitial);
                    adSlots[pos].setAdSourcePId(pos >= 0 ? entry.getWaterfall().get(pos).getAdsource_placement_id() : "");
                    filledCount++;
                }
            }
        }
        // Realigns the slots to waterfall order by placement id before doLoad counts and loads
        // them.
        sortSlots(entry);
    }

    /**
     * Claims slot pos only when it is free (status 0), setting status 1 and returning pos; any
     * other status returns -1. Failed or shown slots wait until loadAfterBidding resets them to 0.
     */
    private int reserveSlot(int pos) {
        if (adSlots[pos].getStatus() == 0) {
            adSlots[pos].setStatus(1);
            return pos;
        }
        return -1;
    }

    /**
     * Frees each slot whose ad is still showing past its show timeout and marks it -1, so the next
     * loadAfterBidding can reset it.
     */
    private void dismissTimeoutAds() {
        for (int i = 0; i < adSlots.length; i++) {
            if (adSlots[i].getInterstitial() != null) {
                if (adSlots[i].getInterstitial().isShowTimeOut() && adSlots[i].getInterstitial().isShowing()) {
                    updateSlotStatus(adSlots[i].getInterstitial(), -1);
                }
            }
        }
    }

    /**
     * One listener is shared by all ads the pool builds. It reads interstitialListener at callback
     * time, so a listener set later still gets events from ads built earlier; with no listener
     * set, the events are dropped.
     */
    private TradPlusInterstitial.InterstitialAdListener createAdListener() {
        return new TradPlusInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialLoaded(tradPlusInterstitial);
                }
            }

            @Override
            public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialFailed(tradPlusInterstitial, tradPlusErrorCode);
                }
            }

            @Override
            public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialShown(tradPlusInterstitial);
                }
            }

            @Override
            public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialClicked(tradPlusInterstitial);
                }
            }

            @Override
            public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
                // Frees the slot with status 2 before forwarding, even when no app listener is
                // set, so the next loadAfterBidding can refill it.
                updateSlotStatus(tradPlusInterstitial, 2);
                if (interstitialListener != null) {
                    LogUtil.ownShow("Dismiss 333333333333333333333333333333333");
                    interstitialListener.onInterstitialDismissed(tradPlusInterstitial);
                }
            }

            @Override
            public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String rewardName, int rewardValue) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialRewarded(tradPlusInterstitial, rewardName, rewardValue);
                }
            }

            @Override
            public void onInterstitialLoad(TradPlusInterstitial tradPlusInterstitial) {
                // An ad reporting this adds its bidding waterfall to the current auction; with no
                // auction created, nothing is added.
                if (biddingManager!=null) {
                    LogUtil.ownShow("auction win");
                    biddingManager.addBid(tradPlusInterstitial.getBiddingWaterfall());
                }
            }

        };
    }

    /**
     * Runs before the getters search for a ready ad, so slots holding stale ads are freed first.
     */
    private void refreshSlots() {
        dismissTimeoutAds();
        dismissNotReady();
    }

    /**
     * Frees slots whose ad is neither ready nor still loading and marks them -1; an ad that is
     * still loading keeps its slot.
     */
    private void dismissNotReady() {
        for (int i = 0; i < adSlots.length; i++) {
            if (adSlots[i] != null && adSlots[i].getInterstitial() != null && !adSlots[i].getInterstitial().isReady()) {
                if (adSlots[i] != null && adSlots[i].getInterstitial() != null && !adSlots[i].getInterstitial().isLoadingState()) {
                    updateSlotStatus(adSlots[i].getInterstitial(), -1);
                }
            }
        }
    }

    /**
     * With at least one bidding entry, a new auction replaces any earlier one, and loading waits
     * for its onWaterfallReady callback; a timeout calls startBidding again with the same
     * response. Without bidding entries, loading starts at once. In both paths, dataUpdateListener
     * is notified before loadAfterBidding runs.
     */
    private void startBiddingOrLoad(ConfigResponse response) {
        if (hasSortableWaterfall(response)) {
            biddingManager=new BidAuction(activity,response,adUnitId);
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.BIDDING_START_ACTION, " unitid = " + adUnitId);
            biddingManager.setListener(new BidAuction.AuctionListener() {
                @Override
                public void onBidReceived(BidEntry bid) {
                }
                @Override
                public void onWaterfallReady(ArrayList<ConfigResponse.WaterfallBean> beans) {
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.BIDDING_END_ACTION, " unitid = " + adUnitId);
                    if (dataUpdateListener!=null){
                        dataUpdateListener.onDataUpdate();
                    }
                    loadAfterBidding(response);
                }

                @Override
                public void onTimeout() {
                   biddingManager.startBidding(response);
                }
            });
            // Returning here keeps the direct load below from running before the auction reports
            // its waterfall.
            return;
        }
        if (dataUpdateListener != null) {
            dataUpdateListener.onDataUpdate();
        }
        loadAfterBidding(response);
    }

    /**
     * Fills the slots, counts ads that are ready or have just become ready, then picks one outcome
     * in a fixed order: no network, cache already full, frequency check failing, first waterfall
     * id "0", or else a real load. Network is tested first, so a full cache still reports "7"
     * while offline. loadActionListener is used without a null check, so it must be set before
     * loading.
     */
    private void doLoad(ConfigResponse entry) {
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_START, adUnitId);
        // An empty waterfall makes cacheCount 0 and ends here, which keeps firstWaterfallId (set
        // only for a non-empty waterfall) from being read below.
        if(cacheCount == 0){
            SendMessageUtil.getInstance().sendLoadAdFailed(activity, adUnitId);
            return;
        }
        loadWaterfall(activity, adUnitId, entry);
        int readyCount = 0;
        for (Slot slot : adSlots) {
            if (slot != null && slot.getInterstitial() != null) {
                if (slot.getInterstitial().isReady() || slot.getInterstitial().justReady()) {
                    readyCount++;
                }
            }
        }
        new LoadRequest(activity, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue()).setLuid(adUnitId);
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            this.loadActionListener.onLoadAction("7");
        } else if (readyCount == cacheCount) {
            if (interstitialListener != null) {
                // The ad passed here is newly built from the activity and unit id; it is not one
                // taken from the slots.
                interstitialListener.onInterstitialLoaded(new TradPlusInterstitial(activity, adUnitId));
            }
            this.loadActionListener.onLoadAction("8");
        } else if (!FrequencyUtils.getInstance().needFrequencyShow(activity, adUnitId)) {
            this.loadActionListener.onLoadAction("4");
        } else if (firstWaterfallId.equals("0")) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialFailed(new TradPlusInterstitial(activity, adUnitId), TradPlusErrorCode.NOTHING);
            }
            this.loadActionListener.onLoadAction("9");
        } else {
            this.loadActionListener.onLoadAction("1");
            // Each slot holding an ad that is not ready gets its own loader, including ads kept
            // from an earlier pass.
            for (Slot slot : adSlots) {
                if (slot != null && slot.getInterstitial() != null) {
                    if (!slot.getInterstitial().isReady()) {
                        InterstitialLoader loader = new InterstitialLoader();
                        loader.load(slot.getInterstitial());
                    }
                }
            }
        }
    }

    /**
     * For each slot, looks for the waterfall entry with the same placement id and swaps the slot
     * into that index; a slot already at its matching index swaps with itself. A slot whose id
     * matches no entry stays where it is.
     */
    private void sortSlots(ConfigResponse response) {
        if (adSlots == null) {
            return;
        }
        for (int i = 0; i < adSlots.length; i++) {
            Slot temp = adSlots[i];
            for (int j = 0; j < response.getWaterfall().size(); j++) {
                String pid = response.getWaterfall().get(j).getAdsource_placement_id();
                if (temp != null && TextUtils.equals(temp.getAdSourcePId(), pid)) {
                    adSlots[i] = adSlots[j];
                    adSlots[j] = temp;
                }
            }
        }
    }

    /**
     * Decides whether the pool has settled enough to report. A status-1 slot counts only when its
     * ad is in the ready state, so an ad still loading counts nowhere. Returns true once that
     * count reaches cacheCount, or when every slot is ready, failed, shown or an unfilled bidding
     * slot. Example with 3 slots and cacheCount 2: one ready, one failed and one loading sum to 2
     * of 3, giving false; when the third fails the sum is 3, giving true.
     */
    private boolean checkReadyState(ConfigResponse response) {
        int isReadyCount = 0;
        int failedCount = 0;
        int showendCount = 0;
        int unBiddingSuccessCount = 0;
        for (int i = 0; i < adSlots.length; i++) {
            // Reads waterfall entry i, so the response must have at least as many entries as there
            // are slots.
            if (adSlots[i].getStatus() == 0) {
                if(AdTypeUtil.isBiddingSortType(response.getWaterfall().get(i).getNew_sort_type())){
                    if(response.getWaterfall().get(i).getBiddingWaterfall()==null){
                        unBiddingSuccessCount++;
                    }
                }
            } else if (adSlots[i].getStatus() == 1) {
                if (adSlots[i] != null && adSlots[i].getInterstitial() != null &&
                        (adSlots[i].getInterstitial().mCurrentInterstitialState != null)) {
                    if (adSlots[i].getInterstitial().isReadyState()) {
                        isReadyCount++;
                    }
                }
            } else if (adSlots[i].getStatus() == 2) {
                showendCount++;
            } else {
                failedCount++;
            }
        }
        LogUtil.ownShow("isReadyCount = " + isReadyCount + " failedCount = " + failedCount + " showendCount = " + showendCount+" unBiddingSuccessCount = "+unBiddingSuccessCount);
        if (isReadyCount == cacheCount) {
            return true;
        } else if (isReadyCount + failedCount + showendCount+unBiddingSuccessCount == adSlots.length && isReadyCount + failedCount + showendCount+unBiddingSuccessCount == waterfallSize) {
            return true;
        }
        return false;
    }

    /**
     * Counts like checkReadyState, except that every status-1 slot counts as ready whether it has
     * loaded or not. Returns true when that count reaches cacheCount, or when all slots are
     * settled and at least one holds an ad. If every slot has failed or been shown, it returns
     * false.
     */
    private boolean checkLoadFinished(ConfigResponse response) {
        int isReadyCount = 0;
        int failedCount = 0;
        int showendCount = 0;
        int unBiddingSuccessCount = 0;
        for (int i = 0; i < adSlots.length; i++) {
            if (adSlots[i].getStatus() == 0) {
                if(AdTypeUtil.isBiddingSortType(response.getWaterfall().get(i).getNew_sort_type())){
                    if(response.getWaterfall().get(i).getBiddingWaterfall()==null){
                        unBiddingSuccessCount++;
                    }
                }
            } else if (adSlots[i].getStatus() == 1) {
                isReadyCount++;
            } else if (adSlots[i].getStatus() == 2) {
                showendCount++;
            } else {
                failedCount++;
            }
        }
        LogUtil.ownShow("isReadyCount = " + isReadyCount + " failedCount = " + failedCount + " showendCount = " + showendCount+" unBiddingSuccessCount = "+unBiddingSuccessCount);
        if (isReadyCount == cacheCount) {
            return true;
        } else {
            if ((isReadyCount + failedCount + showendCount+unBiddingSuccessCount == adSlots.length)) {
                if (isReadyCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first ready ad in slot order after refreshSlots has freed stale slots; ads found
     * neither ready nor loading are freed with -1 on the way. The returned ad stays in its slot;
     * an exception is printed and gives null.
     */
    public TradPlusInterstitial getReadyAd() {
        DeviceUtils.isMainThread();
        if (adSlots == null) {
            return null;
        }
        refreshSlots();
        try {
            for (int i = 0; i < adSlots.length; i++) {
                if (adSlots[i] != null && adSlots[i].getInterstitial() != null) {
                    if (adSlots[i].getInterstitial().isReady()) {
                        return adSlots[i].getInterstitial();
                    } else if (adSlots[i] != null && adSlots[i].getInterstitial() != null && !adSlots[i].getInterstitial().isLoadingState()) {
                        updateSlotStatus(adSlots[i].getInterstitial(), -1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same search as getReadyAd, but the ad found is tagged with the scene id and recorded by a
     * new show tracker, on each call that finds one.
     */
    public TradPlusInterstitial getReadyAdWithScene(String adSceneId) {
        if (adSlots == null) {
            return null;
        }
        refreshSlots();
        try {
            for (int i = 0; i < adSlots.length; i++) {
                if (adSlots[i] != null && adSlots[i].getInterstitial() != null) {
                    if (adSlots[i].getInterstitial().isReady()) {
                        TradPlusInterstitial tradPlusInterstitial = adSlots[i].getInterstitial();
                        tradPlusInterstitial.setAdSceneId(adSceneId);
                        new InterstitialShowTracker().track(tradPlusInterstitial);
                        return tradPlusInterstitial;
                    } else if (!adSlots[i].getInterstitial().isLoadingState()) {
                        updateSlotStatus(adSlots[i].getInterstitial(), -1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setInterstitialAdListener(TradPlusInterstitial.InterstitialAdListener tradPlusInterstitialAdListener) {
        this.interstitialListener = tradPlusInterstitialAdListener;
    }

    /**
     * Frees the first slot that holds an ad with the same placement id as ad and gives it the new
     * status; slots with no ad are skipped even when their id matches. Does nothing when the first
     * waterfall id is "0", when ad is null, or before init.
     */
    public void updateSlotStatus(TradPlusInterstitial ad, int statuUsed) {
        if (TextUtils.equals(firstWaterfallId, "0")) {
            return;
        }
        if (ad == null || adSlots == null) {
            return;
        }
        for (int i = 0; i < adSlots.length; i++) {
            if (adSlots[i] != null && adSlots[i].getInterstitial() != null) {
                if (adSlots[i].getAdSourcePId().equals(ad.getAdSourcePId())) {
                    adSlots[i].setInterstitial(null);
                    adSlots[i].setStatus(statuUsed);
                    return;
                }
                continue;
            }
        }
    }

    public void setDataUpdateListener( AdCacheBase.DataUpdateListener listener) {
        this.dataUpdateListener = listener;
    }

    public void setLoadActionListener(InterstitialLoader.LoadActionListener loadActionListener) {
        this.loadActionListener = loadActionListener;
    }

    public void setAllLoadedListener(OnAllInterstatitialLoadedStatusListener listener) {
        this.allLoadedListener = listener;
    }


    public void load(ConfigResponse response) {
        init(response);
    }

    /**
     * Resets the pool for a new config: saves the frequency setting, recomputes the counts and
     * rebuilds all slots, dropping any ads held before, then tells canLoadListener that loading
     * may start.
     */
    public void init(ConfigResponse entry) {
        FrequencyUtils.getInstance().saveFrequency(activity, entry.getFrequency(), adUnitId);
        cacheNum = entry.getCacheNum();
        waterfallSize = entry.getWaterfall().size();
        if (waterfallSize > 0) {
            firstWaterfallId = entry.getWaterfall().get(0).getId();
        }
        cacheCount = cacheNum < waterfallSize ? cacheNum : waterfallSize;
        adType = entry.getAdType();
        initSlots(waterfallSize);
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.UNITID_INIT_SUCCESS, adUnitId);
        if (canLoadListener != null) {
            canLoadListener.canLoad();
        }
    }

    /**
     * True only when the ready count equals cacheCount exactly, e.g. 2 ready ads with cacheCount
     * 2; it reads adSlots without a null check, so init must have run.
     */
    public boolean isAllReady() {
        int isReaderCount = 0;
        for (int i = 0; i < adSlots.length; i++) {
            if (adSlots[i] != null && adSlots[i].getInterstitial() != null) {
                if (adSlots[i].getInterstitial().isReady()) {
                    isReaderCount++;
                }
            }
        }
        LogUtil.ownShow("all ready  readyCount = " + isReaderCount + " mCountCache = " + cacheCount);
        if (isReaderCount == cacheCount) {
            return true;
        }
        return false;
    }

    /**
     * Same scan as getReadyAd, but without the refreshSlots pass first and without catching
     * exceptions.
     */
    public TradPlusInterstitial getReadyAdInOrder() {
        if (adSlots != null && adSlots.length > 0) {
            for (Slot slot : adSlots) {
                if (slot != null && slot.getInterstitial() != null && slot.getInterstitial().isReady()) {
                    return slot.getInterstitial();
                } else if (slot != null && slot.getInterstitial() != null && !slot.getInterstitial().isLoadingState()) {
                    updateSlotStatus(slot.getInterstitial(), -1);
                }
            }
        }
        return null;
    }

    public void startBidding(ConfigResponse response) {
        startBiddingOrLoad(response);
    }

    /**
     * After a 5000 ms delay, reports each ad that is still showing as dismissed to the app
     * listener. It calls that listener directly rather than the pool's shared listener, so slot
     * statuses stay unchanged.
     */
    public void dismissShowingOnResume() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adSlots != null) {
                    try {
                        for (int i = 0; i < adSlots.length; i++) {
                            if (adSlots[i] != null && adSlots[i].getInterstitial() != null) {
                                if (adSlots[i].getInterstitial().isShowing()) {
                                    LogUtil.ownShow("onResume dismiss");
                                    if (interstitialListener != null) {
                                        interstitialListener.onInterstitialDismissed(adSlots[i].getInterstitial());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 5000);
    }

    /**
     * Frees timed-out showing ads, then resets failed (-1) and shown (2) slots to free so
     * loadWaterfall can reserve them again; slots at status 1 keep their ads. The load itself is
     * posted to the UI thread.
     */
    public void loadAfterBidding(ConfigResponse response) {
        if (adSlots == null) {
            return;
        }
        if (adSlots != null) {
            dismissTimeoutAds();
            for (int i = 0; i < adSlots.length; i++) {
                if (adSlots[i].getStatus() == -1 || adSlots[i].getStatus() == 2) {
                    adSlots[i].setStatus(0);
                }
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLoad(response);
            }
        });
    }

    /**
     * Same check as dismissShowingOnResume, but it runs at once and likewise leaves slot statuses
     * unchanged.
     */
    public void dismissShowingOnDestroy() {
        if (adSlots != null) {
            try {
                for (int i = 0; i < adSlots.length; i++) {
                    if (adSlots[i] != null && adSlots[i].getInterstitial() != null) {
                        if (adSlots[i].getInterstitial().isShowing()) {
                            LogUtil.ownShow("ondestroy dismiss");
                            if (interstitialListener != null) {
                                interstitialListener.onInterstitialDismissed(adSlots[i].getInterstitial());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True as soon as one entry has a bidding sort type; a null response or waterfall gives false.
     */
    public boolean hasSortableWaterfall(ConfigResponse response) {
        if(response!=null && response.getWaterfall()!=null){
            for(int i=0;i<response.getWaterfall().size();i++){
                if(AdTypeUtil.isBiddingSortType(response.getWaterfall().get(i).getNew_sort_type())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds one waterfall entry's ad, its status and the placement id that ties it back to that
     * entry.
     */
    public class Slot {
        private TradPlusInterstitial interstitial;
        // 0 = free, 1 = holds an ad, 2 = shown and dismissed, -1 = failed or expired
        private int status;
        private String AdSourcePId;

        public TradPlusInterstitial getInterstitial() {
            return interstitial;
        }

        public void setStatus(int mStatus) {
            this.status = mStatus;
        }

        public void setInterstitial(TradPlusInterstitial interstitial) {
            this.interstitial = interstitial;
        }

        public void setAdSourcePId(String adSourcePId) {
            AdSourcePId = adSourcePId;
        }

        public int getStatus() {
            return status;
        }

        public String getAdSourcePId() {
            return AdSourcePId;
        }
    }


    /**
     * Reports to allLoadedListener only after checkReadyState finds the pool settled, passing
     * checkLoadFinished's result. Example: when every slot has failed, the first check passes
     * because all slots are counted, and the report is false because no slot holds an ad.
     */
    public void checkLoadStatus(ConfigResponse response){
        if (checkReadyState(response)){
            boolean result = checkLoadFinished(response);
            if (allLoadedListener != null) {
                allLoadedListener.onLoadStatus(result, adUnitId);
            }
        }
    }

    /**
     * Fills free slots and starts a loader for each ad that is not ready, without doLoad's network
     * and frequency checks and without reporting an outcome; it returns at once when cacheCount is
     * 0.
     */
    public void reloadNotReady(ConfigResponse response) {
        if(cacheCount == 0){
            return;
        }
        loadWaterfall(activity, adUnitId, response);
        for (Slot slot : adSlots) {
            if (slot != null && slot.getInterstitial() != null) {
                if (!slot.getInterstitial().isReady()) {
                    InterstitialLoader loader = new InterstitialLoader();
                    loader.load(slot.getInterstitial());
                }
            }
        }
    }

    /**
     * Builds one text block per waterfall entry: a separator, the ecpm, Y or N for whether the
     * slot at the same index has a ready ad, the entry's name and config placement id, and a line
     * comparing the device orientation with the direction of the ad's first waterfall bean, or
     * fixed text when the slot has no ad. A null config gives a fixed message. It indexes adSlots
     * by waterfall position, so the slots must come from the same config.
     */
    public String buildDebugInfo(ConfigResponse mWaterfall) {
        if(mWaterfall!=null){
            String message = "";
            for (int i = 0; i < mWaterfall.getWaterfall().size(); i++) {
                message += "----------------------\n";
                message += "ecpm = " + mWaterfall.getWaterfall().get(i).getEcpm();
                String pid = mWaterfall.getWaterfall().get(i).getConfig().getPlacementId();
                String customName = mWaterfall.getWaterfall().get(i).getName();
                if (adSlots[i] != null && adSlots[i].getInterstitial() != null
                        && adSlots[i].getInterstitial().getInterstitialView() != null
                        && adSlots[i].getInterstitial().getInterstitialView().getAdViewController() != null) {
                    message += (adSlots[i].getInterstitial().isReady() ? "Y" : "N") + " -- customName: " + customName + " - placementId: " + pid + "\n";

                } else {
                    message += "N -- customName: " + customName + " - placementId: " + pid + "\n";
                }
                if (adSlots[i] != null && adSlots[i].getInterstitial() != null
                        && adSlots[i].getInterstitial().getInterstitialView() != null
                        && adSlots[i].getInterstitial().getInterstitialView().getAdViewController().getFirstWaterfallBean() != null) {
                    message += "检测屏幕" + (DeviceUtils.isScreenLandscapeOrientation(activity) ? "横屏" : "竖屏") + "screenOrientation = " + (DeviceUtils.getScreenOrientationToString(activity)) + " direction = " + DeviceUtils.getScreenOrientationToString(adSlots[i].getInterstitial().getInterstitialView().getAdViewController().getFirstWaterfallBean().getDirection()) + "\n";
                } else {
                    message += "检测屏幕" + (DeviceUtils.isScreenLandscapeOrientation(activity) ? "横屏" : "竖屏") + "screenOrientation = " + (DeviceUtils.getScreenOrientationToString(activity)) + " direction = 未知,失败已销毁\n";
                }
            }
            return message;
        } else {
            return "config获取失败";
        }

    }
}
