/*
 * Holds one loaded reward video ad together with its AdInfo and a short code for the source that
 * loaded it. The getters expose the AdInfo's CPM, cache time and waterfall order. isValid compares
 * the ad's age with the AdInfo's valid time. showRewardVideoAd switches on the source code and
 * hands the show to that source's helper. Only the Liquid and AdColony constructors keep a network
 * object; every other source is shown by passing the activity and the AdInfo to its helper.
 */
package com.lannevel.union.sdk.model;

import android.app.Activity;

import com.adcolony.sdk.AdColonyInterstitial;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.AdColonyHelper;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.FacebookHelper;
import com.lannevel.union.sdk.helper.IronSourceHelper;
import com.lannevel.union.sdk.helper.LoveHelper;
import com.lannevel.union.sdk.helper.MoPubHelper;
import com.lannevel.union.sdk.helper.TradPlusHelper;
import com.lannevel.union.sdk.helper.UnityHelper;
import com.lannevel.union.sdk.helper.VungleHelper;
import com.lannevel.union.sdk.helper.YomobHelper;

/**
 * 功能：聚合激励视频：记住加载它的广告源，展示时交给该源的 helper
 */
public class UnionRewardAdImpl implements UnionRewardVideoAd {
    private final AdInfo adInfo;
    /**
     * This code picks the branch in showRewardVideoAd. The dedicated constructors fix it to "adx"
     * or "adc", and any code that the switch does not list falls through to YomobHelper.
     */
    private final String source;
    private LiquidRewardVideoAd liquidAd;
    private AdColonyInterstitial adColonyInterstitial;
    /**
     * Starts at construction time and is the base that isValid measures age from; setCreateTime
     * replaces it.
     */
    private long createTime = System.currentTimeMillis();
    private UnionRewardAdInteractionListener interactionListener;

    public UnionRewardAdImpl(AdInfo adInfo, String source) {
        this.adInfo = adInfo;
        this.source = source;
    }

    public UnionRewardAdImpl(LiquidRewardVideoAd liquidAd, AdInfo adInfo) {
        this(adInfo, "adx");
        this.liquidAd = liquidAd;
    }

    public UnionRewardAdImpl(AdColonyInterstitial interstitial, AdInfo adInfo) {
        this(adInfo, "adc");
        this.adColonyInterstitial = interstitial;
    }

    @Override
    public int getCpm() {
        return adInfo.getCpm();
    }

    @Override
    public String getCacheTime() {
        return adInfo.getCache_time();
    }

    @Override
    public String getWfSort() {
        return adInfo.getWf_sort();
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** A valid time of 0 never expires. */
    @Override
    public boolean isValid() {
        // The age is measured in System.currentTimeMillis() units. Example: with a valid time of
        // 60000 and createTime 100000, at time 150000 the age is 50000 and the ad is valid; at
        // 160000 the age is 60000 and it is not. A negative valid time also always passes.
        return adInfo.getValid_time() <= 0 || System.currentTimeMillis() - createTime < adInfo.getValid_time();
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public UnionRewardAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setRewardAdInteractionListener(UnionRewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // Most helpers take the activity and the AdInfo. MoPub takes only the AdInfo, Vungle takes
        // the listener instead of the activity, and AdColony takes the kept interstitial.
        switch (source) {
            case "gg":
                AdmobHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "fb":
                FacebookHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "is":
                IronSourceHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "lv":
                LoveHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "mp":
                MoPubHelper.showRewardVideoAd(adInfo);
                break;
            case "tp":
                TradPlusHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "ut":
                UnityHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "vg":
                VungleHelper.showRewardVideoAd(interactionListener, adInfo);
                break;
            case "adc":
                AdColonyHelper.showRewardVideoAd(adColonyInterstitial);
                break;
            case "adx":
                // An "adx" ad is not played here. A listener that is set hears onVideoError; with
                // no listener, the call does nothing.
                if (interactionListener != null) {
                    interactionListener.onVideoError();
                }
                break;
            default:
                // Any other source code goes to YomobHelper, and the code itself is passed along
                // with the AdInfo.
                YomobHelper.showRewardVideoAd(activity, source, adInfo);
                break;
        }
    }
}
