/*
 * Loads one Pangle native express ad and reports its lifecycle to a TradPlus banner-style
 * listener. loadAdView reads the app id, placement id and requested size, initializes the SDK
 * through TDADManagerHolder and requests a single ad. When the ad loads, the first one gets an
 * interaction listener and is rendered, and the view is reported as loaded only after a successful
 * render. Clicks, impressions and failures from either the request or the render go to
 * mCEListener, and onInvalidate destroys the held ad.
 */
package com.tradplus.ads.fpangolin;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tradplus.ads.mobileads.CustomEventAdView;

import java.util.List;
import java.util.Map;

public class TouTiaoNativeVideo extends CustomEventAdView {
    public static final String TAG = "PangleNative";
    private String mAppId;
    private String mPlacementId;
    private int mWidth;
    private int mHeight;
    private Context mCtx;
    private TTNativeExpressAd mTtNativeExpressAd;
    private CustomEventAdViewListener mCEListener;

    @Override
    public void loadAdView(final Context context, CustomEventAdViewListener customEventAdViewListener, Map<String, Object> adNetworkId, final Map<String, String> adapter_network_settings) {
        Log.i(TAG, "loadAdView: ");
        mCtx = context;
        mCEListener = customEventAdViewListener;
        if (adapter_network_settings != null && adapter_network_settings.size() > 0) {
            mAppId = adapter_network_settings.get("appId");
            mPlacementId = adapter_network_settings.get("placementId");
        }

        //--------- save ad size
        if (adNetworkId != null && adNetworkId.size() > 0) {
            // Both size entries must be Integers; a missing key unboxes null and throws
            // NullPointerException.
            mWidth = (int) adNetworkId.get("com_mopub_ad_width");
            mHeight = (int) adNetworkId.get("com_mopub_ad_height");
        }

        // The defaults apply only when both sides are non-positive: 0x0 becomes 320x340, but 300x0
        // is passed on unchanged.
        if (mWidth <= 0 && mHeight <= 0) {
            mWidth = 320;
            mHeight = 340;
        }

        // Init must come before get(), which throws otherwise. adNetworkId also supplies the GDPR
        // and COPPA consent entries.
        TDADManagerHolder.init(mCtx, adNetworkId,mAppId);

        TTAdNative mTTAdNative = TDADManagerHolder.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mWidth, mHeight)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "onError: ");
                if (mCEListener != null) {
                    mCEListener.onAdViewFailed(PangleErrorUtil.getTradPlusErrorCode(i, s));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(TAG, "onNativeExpressAdLoad: ");
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only one ad is requested (setAdCount(1)), so the first entry is the ad. The
                // listener is bound before render() so that onRenderSuccess and onRenderFail reach
                // mCEListener.
                mTtNativeExpressAd = ads.get(0);
                bindListener(mTtNativeExpressAd);
                mTtNativeExpressAd.render();
            }
        });
    }

    private void bindListener(TTNativeExpressAd ad) {
        Log.i(TAG, "bindListener: ");
        if (ad == null) {
            return;
        }

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "onAdClicked: ");
                if (mCEListener != null) {
                    mCEListener.onAdViewClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "onAdShow: ");
                if (mCEListener != null) {
                    // An impression is reported to TradPlus as an expanded view.
                    mCEListener.onAdViewExpanded();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(TAG, "onRenderFail: ");
                if(mCEListener != null){
                    Log.i("TradPlus", "Pangle NativeVideo onRenderFail ,errorCode : " + code + ", errorMsg : " + msg);
                    mCEListener.onAdViewFailed(PangleErrorUtil.getTradPlusErrorCode(code, msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.i(TAG, "onRenderSuccess: ");
                if (mCEListener != null) {
                    // The loaded callback fires here, after rendering, and carries the rendered
                    // view; it is not sent when the ad itself loads.
                    mCEListener.onAdViewLoaded(view);
                }
            }
        });
    }

    @Override
    public void onInvalidate() {
        Log.i(TAG, "onInvalidate: ");
        // This field is null when no ad was loaded, so invalidating before a load does nothing.
        if (mTtNativeExpressAd != null) {
            mTtNativeExpressAd.destroy();
        }
    }

}
