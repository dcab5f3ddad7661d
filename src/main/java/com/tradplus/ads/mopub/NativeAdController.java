/*
 * Drives one native ad slot from request to display and refresh. loadAd builds a URL, loadUrl
 * refuses overlapping loads, and startRequest queues an AdRequest whose listener routes back into
 * onAdResponse or onAdError. A successful response is parsed into a NativeResponse, its images are
 * pre-cached, then text, images and click handlers are bound into the shared FSAdViewLayout, which
 * is posted into the MoPubNative container and its impression tracked. Failures go through
 * notifyAdFailed, which schedules the next attempt and reports to the container. One
 * Handler-posted runnable performs auto-refresh with a delay that grows with refreshFailures.
 */
package com.tradplus.ads.mopub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.common.event.BaseEvent;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.Intents;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.common.util.Utils;
import com.tradplus.ads.mobileads.TradPlusAdPosition;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.network.MoPubNetworkError;
import com.tradplus.ads.network.Networking;
import com.tradplus.ads.network.TrackingRequest;
import com.tradplus.ads.volley.NetworkResponse;
import com.tradplus.ads.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class NativeAdController {
    private Context context;
    private String adUnitId;

    private int width;
    private int height;

    private AdRequest activeRequest;
    private MoPubNative mopubNative;
    /**
     * refreshFailures starts at 1, returns to 1 on every successful response or manual refresh,
     * and grows only on server errors; scheduleRefresh uses it as the exponent of its back-off.
     */
    int refreshFailures = 1; private Map<String, Object> targeting = new HashMap<>(); private String keywords; private Location location; private final long uniqueId; private boolean locationEnabled; private String url; private boolean loading; private boolean destroyed; private AdResponse currentResponse;

  /**
   * refreshEnabled is the live setting, while savedRefreshEnabled keeps the choice across
   * pauseRefresh and resumeRefresh.
   */
  private boolean refreshEnabled = true;
  private boolean savedRefreshEnabled = true;
  /**
   * Set by the first loadAd call; until then setRefreshEnabled(true) does not schedule anything.
   */
  private boolean loadRequested;


    private static final FrameLayout.LayoutParams WRAP_CENTER_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


    private static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);



    private static final WeakHashMap<View, Boolean> viewVisibility = new WeakHashMap<>();

    private FSAdViewLayout nativeAdView;


    /**
     * One shared listener for every request, forwarding network results into this controller's
     * success and error paths.
     */
    private final AdRequest.ResponseListener responseListener = new AdRequest.ResponseListener() {
        @Override
        public void onAdResponse(AdResponse response) {
            NativeAdController.this.onAdResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            NativeAdController.this.onAdError(volleyError);
        }
    };

    /**
     * Held as a single instance so cancelRefresh can remove exactly the pending refresh through
     * removeCallbacks.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };


    private float density;
    /**
     * Stays -1 until a response carries a refresh override, and getRefreshTimeOverride returns it
     * as is.
     */
    private int pendingRefreshTime;
    /**
     * Replaced by every response and by network errors that carry a value; null or a non-positive
     * value stops scheduleRefresh from posting anything.
     */
    private Integer refreshTimeMillis = 60000;
    private NativeResponse nativeResponse;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so view posts and
     * refresh runs happen on that thread, and construction fails on a thread without a Looper.
     */
    private Handler handler = new Handler();

    /**
     * Builds the single FSAdViewLayout that all the view setters and applyAdPositions fill, and
     * captures the screen density used to turn layout sizes into pixels.
     */
    public NativeAdController(final Context context, MoPubNative moPubNative) {
        this.context = context;
        this.mopubNative = moPubNative;
        nativeAdView = new FSAdViewLayout(context);
        pendingRefreshTime = -1;
        uniqueId = Utils.generateUniqueId();

        density = context.getResources().getDisplayMetrics().density;
    }


    /**
     * Always returns the shared match-parent, centered params; contentView is not consulted.
     */
    private FrameLayout.LayoutParams getContentLayoutParams(final View contentView) {


        return MATCH_PARENT_PARAMS;
    }


  /**
   * Logs only when a load has been requested and the value really changes. Enabling schedules a
   * refresh only after loadAd has run once, while disabling always removes any pending refresh.
   */
  private void setRefreshEnabled(final boolean refreshEnabled) {
    final boolean didActuallyChange =
            loadRequested && this.refreshEnabled != refreshEnabled;

    if (didActuallyChange) {
      LogUtil.show("Refresh " + (refreshEnabled ? "enabled" : "disabled") +
              " for ad unit (" + adUnitId + ").");
    }

    this.refreshEnabled = refreshEnabled;

    if (loadRequested && this.refreshEnabled) {
      scheduleRefresh();
    } else if (!this.refreshEnabled) {
      cancelRefresh();
    }
  }


    /**
     * loadRequested is set even when the method bails out. A missing ad unit ID returns without
     * scheduling, so refresh stops there, whereas no connectivity schedules a retry.
     */
    private void loadAd() {
        loadRequested = true;

        if (TextUtils.isEmpty(adUnitId)) {
            LogUtil.show("Can't load an ad in this ad view because the ad " +
                    "unit ID is not set. Did you forget to call setAdUnitId()?");
            return;
        }

        if (!DeviceUtils.isNetworkAvailable(context)) {
            LogUtil.show("Can't load an ad because there is no network connectivity.");
            scheduleRefresh();
            return;
        }

        loadUrl(buildUrl());
    }


    private void cancelRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    public MoPubNative getMopubNative() {
        return mopubNative;
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * The work is posted to the handler so the container is changed on the handler's thread; the
     * container is re-read inside the runnable because destroy may clear it between post and run.
     */
    void showAdView(final View adView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MoPubNative mpn = getMopubNative();
                if (mpn == null) {
                    return;
                }



                // Clearing first makes each refresh replace the previous ad view instead of
                // stacking it.
                mpn.removeAllViews();

                FrameLayout.LayoutParams layoutParams = getContentLayoutParams(adView);

                mpn.addView(adView, layoutParams);


            }
        });
    }

    public void setCallToActionButton(Button button) {
        this.nativeAdView.setNativeAdCallToActionBtn(button);
    }

    public void setIconView(ImageView icon) {
        this.nativeAdView.setNativeAdIcon(icon);
    }

    /**
     * Empties the ad view and makes the supplied layout its only child.
     */
    public void setAdLayout(RelativeLayout mediaView) {
        this.nativeAdView.removeAllViews();
        this.nativeAdView.addView(mediaView);
    }


    public void setTitleView(TextView titleView) {
        this.nativeAdView.setNativeAdTitle(titleView);
    }

    /**
     * Resets the back-off, keeps the previous pendingRefreshTime when the response has no
     * override, and adopts the response's refresh interval. cancelRequest then clears the loading
     * flag so later loads are accepted.
     */
    void onAdResponse(AdResponse response) {
        refreshFailures = 1;
        currentResponse = response;
        pendingRefreshTime = currentResponse.getRefreshTimeOverride() == null ? pendingRefreshTime : currentResponse.getRefreshTimeOverride();
        refreshTimeMillis = currentResponse.getRefreshTimeMillis();

        cancelRequest();

        try {
            // Any exception from parsing or from starting the image pre-cache lands in the catch
            // below and is reported as UNSPECIFIED.
            nativeResponse = JSONHelper.parseObject(currentResponse.getJsonBody().toString(), com.tradplus.ads.mopub.NativeResponse.class);
            // Only non-null URLs are pre-cached; a response with only an icon caches one URL.
            List<String> imageUrls = new ArrayList<String>();
            if (nativeResponse.getIconimage() != null) {
                imageUrls.add(nativeResponse.getIconimage());
            }
            if (nativeResponse.getMainimage() != null) {
                imageUrls.add(nativeResponse.getMainimage());
            }
            NativeImageHelper.preCacheImages(context, imageUrls, new NativeImageHelper.ImageListener() {
                @Override
                public void onImagesCached() {


                        NativeRendererHelper.addTextView(nativeAdView.nativeAdTitle, nativeResponse.getTitle());

                        NativeRendererHelper.addTextView(nativeAdView.nativeAdBody, nativeResponse.getText());
                        String ctaText = nativeResponse.getCtatext();
                        // A call-to-action text of "0" is replaced by a readable default before it
                        // is bound.
                        if ("0".equalsIgnoreCase(ctaText)) {
                            ctaText = "Visit Now";
                        }
                        // The button is filled only when the ad view reports a call-to-action
                        // button, while the call-to-action text view is filled in every case.
                        if (nativeAdView.isAdCallToActionButton) {
                            NativeRendererHelper.addButton(nativeAdView.nativeAdCallToActionB, ctaText);
                        }

                        NativeRendererHelper.addTextView(nativeAdView.nativeAdCallToActionT, ctaText);

                        NativeImageHelper.loadImageView(nativeResponse.getIconimage(), nativeAdView.nativeAdIcon);
                        NativeImageHelper.loadImageView(nativeResponse.getMainimage(), nativeAdView.nativeAdImage,getMopubNative());



                        if (nativeAdView.isAdCallToActionButton) {
                            // Registers the click with the container, then opens a browser
                            // activity looked up by class name with the click URL under "URL". A
                            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
                            // activity. Any exception, such as the class not being found, is
                            // swallowed after the click has already been registered.
                            nativeAdView.nativeAdCallToActionB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMopubNative().registerClick();
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("URL", nativeResponse.getClk());
                                        Intent intent = new Intent(context, Class.forName("com.mopub.common.MoPubBrowser"));
                                        if (context instanceof Activity) {

                                        } else {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        intent.putExtras(bundle);
                                        Intents.startActivity(context, intent);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                        // The whole ad view gets the same click handling, so taps outside the
                        // button also register and open the click URL.
                        nativeAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getMopubNative().registerClick();
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("URL", nativeResponse.getClk());
                                    Intent intent = new Intent(context, Class.forName("com.mopub.common.MoPubBrowser"));
                                    if (context instanceof Activity) {

                                    } else {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtras(bundle);
                                    Intents.startActivity(context, intent);
                                } catch (Exception e) {

                                }
                            }
                        });


                    // Showing comes before the impression is tracked, and the container is
                    // re-checked because destroy may have cleared it while images were caching.
                    showAdView(nativeAdView);
                    if (getMopubNative() != null) {
                        getMopubNative().trackNativeImpression();
                    }
                }

                @Override
                public void onImagesFailedToCache(TradPlusErrorCode errorCode) {
                    // The caching error code is not passed on; every caching failure is reported
                    // as UNSPECIFIED.
                    notifyAdFailed(TradPlusErrorCode.UNSPECIFIED);
                }
            });
            // The refresh timer starts as soon as pre-caching begins, not when it ends; a later
            // caching failure reschedules through notifyAdFailed, which cancels the earlier post
            // first.
            scheduleRefresh();
        } catch (Exception e) {
            notifyAdFailed(TradPlusErrorCode.UNSPECIFIED);
        }


    }

    /**
     * Adopts a refresh interval carried by the error, counts only SERVER_ERROR toward the
     * back-off, and clears the request before notifyAdFailed schedules the next attempt.
     */
    void onAdError(VolleyError volleyError) {
        try {
            if (volleyError instanceof MoPubNetworkError) {
                MoPubNetworkError moPubNetworkError = (MoPubNetworkError) volleyError;
                if (moPubNetworkError.getRefreshTimeMillis() != null) {
                    refreshTimeMillis = moPubNetworkError.getRefreshTimeMillis();
                }
            }

            final TradPlusErrorCode errorCode = NativeAdController.toErrorCode(volleyError, context);
            if (errorCode == TradPlusErrorCode.SERVER_ERROR) {
                refreshFailures++;
            }
            cancelRequest();
            notifyAdFailed(errorCode);
        } catch (Exception e) {
            notifyAdFailed(TradPlusErrorCode.UNSPECIFIED);
        }
    }

    /**
     * A null URL is ignored. While loading is true every new URL is dropped; the flag is cleared
     * only by cancelRequest or tryFailover.
     */
    void loadUrl(String url) {
        if (url == null) {
            return;
        }

        LogUtil.show("Loading url: " + url);
        if (loading) {
            if (!TextUtils.isEmpty(adUnitId)) {
                LogUtil.show("Already loading an ad for " + adUnitId + ", wait to finish.");
            }
            return;
        }

        this.url = url;
        loading = true;
        startRequest(this.url);
    }



    /**
     * Copying into a TreeMap keeps later changes to the caller's map out and sorts the keys; with
     * natural ordering, null or non-comparable keys make the copy throw. A null argument becomes
     * an empty map.
     */
    void setTargeting(Map<String, Object> targeting) {
        if (targeting != null) {


            this.targeting = new TreeMap<>(targeting);
        } else {



            this.targeting = new TreeMap<>();
        }
    }

    /**
     * Expects an "audience-network" entry whose positions include "canvas", since its bgColor is
     * read at the end, and a parsed nativeResponse, since its title and text feed the layout
     * helpers. Width and height are multiplied by density, so they are expected in
     * density-independent units.
     */
    public void applyAdPositions(Map<String, TradPlusAdPosition> positionMap, int width,
                                 int height) {


        this.nativeAdView.removeAllViews();

        Map<String, TradPlusAdPosition.Position> positions = positionMap.get("audience-network").getPositions();

        int topMargin = 0;
        int leftMargin = 0;
        TradPlusAdPosition.Position canvasPosition = positions.get("canvas");
        if (canvasPosition != null) {
            // The canvas scale is compared as width over height. With width 320, height 480 and
            // scale 1.5, 480 × 1.5 = 720 > 320, so adHeight = (int)(320 / 1.5) = 213 and topMargin
            // = (480 − 213) × density, which is 534 pixels at density 2.
            if ((double)height * canvasPosition.scale > width) {
                // ad stretch width,slid in topand dowm
                int adHeight = (int) ((double)width / canvasPosition.scale);
                topMargin = (int) ((height - adHeight) * density);
            } else {
                // ad stretch width,slid in left and right
                int adWidth = (int) ((double)height * canvasPosition.scale);
                // With width 400, height 200 and scale 1.0, adWidth = 200, so leftMargin = 200 ×
                // density and the ad sits off the left edge by the spare width.
                leftMargin = (int) ((width -adWidth) * density);
            }

        }

        if (positions.get("coverImage") != null) {
            // The image's current layout params are cast to RelativeLayout params after
            // positioning, so setAdViewPosition must have left RelativeLayout params on it before
            // CENTER_HORIZONTAL is added.
            nativeAdView.coverImageIndex = 0;



            nativeAdView.setAdViewPosition(nativeAdView.nativeAdImage, positions.get("coverImage"), leftMargin, topMargin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nativeAdView.nativeAdImage.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nativeAdView.nativeAdImage.setLayoutParams(params);
        }
        // Picks one of three layout paths: setAdsPosition2 when getNeedFeedBackStr returns a
        // value, otherwise setAdsPosition3 when getNeedFeedBackStr3 does, otherwise
        // setAdsPosition. The last two also get the button width from getNeedFeedBackStr2.
        String needFeedBack = nativeAdView.getNeedFeedBackStr(positions);
        if (needFeedBack != null) {
            HashMap<String, ArrayList<String>> feedBackMap = nativeAdView.getNeedFeedBackHash(positions, needFeedBack, nativeResponse.getTitle(), nativeResponse.getText(), density);




            nativeAdView.setAdsPosition2(positions, leftMargin, topMargin, feedBackMap, density);
        } else {
            String needFeedBack3 = nativeAdView.getNeedFeedBackStr3(positions);

             if (needFeedBack3 != null) {
                 HashMap<String, ArrayList<String>> feedBackMap = nativeAdView.getNeedFeedBackHash2(positions, needFeedBack3, nativeResponse.getTitle(), density);

                 int fecBackBtnWidth = nativeAdView.getNeedFeedBackStr2(positions, nativeResponse.getTitle(), density);



                 nativeAdView.setAdsPosition3(positions, leftMargin, topMargin, feedBackMap, fecBackBtnWidth, density);
             } else {
                 int fecBackBtnWidth = nativeAdView.getNeedFeedBackStr2(positions, nativeResponse.getTitle(), density);


                 nativeAdView.setAdsPosition(positions, leftMargin, topMargin, fecBackBtnWidth);
             }
         }

        // The label is pinned top-left with an 8 dp inset and the logo top-right with an 8 dp
        // inset. They are added after the positioned views, so by default drawing order they
        // appear above them.
        RelativeLayout.LayoutParams nativeAdLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeAdLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nativeAdLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        nativeAdLabelParams.setMargins((int)(8 * density), 0,0,0);
        nativeAdView.addView(nativeAdView.nativeAdLabel, nativeAdLabelParams);

        RelativeLayout.LayoutParams nativeAdLogoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeAdLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nativeAdLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nativeAdLogoParams.setMargins(0, 0, (int)(8 * density),0);
        nativeAdView.addView(nativeAdView.nativeAdLogo, nativeAdLogoParams);

        // Color.parseColor throws IllegalArgumentException for an unparseable color, and this line
        // needs the canvas entry even though the margin step tolerated its absence.
        nativeAdView.setBackgroundColor(Color.parseColor(positions.get("canvas").bgColor));



    }

    /**
     * Stored as the saved value too, so a later resumeRefresh restores this choice rather than an
     * older one.
     */
    void setAutoRefresh(boolean autoRefresh) {
        savedRefreshEnabled = autoRefresh;
        setRefreshEnabled(autoRefresh);
    }

    /**
     * Clearing loading first lets loadUrl accept the failover URL. With no current response or an
     * empty failover URL it reports NO_FILL and returns false.
     */
    boolean tryFailover(TradPlusErrorCode errorCode) {
        loading = false;

        Log.v("MoPub", "TradPlusErrorCode: " + (errorCode == null ? "" : errorCode.toString()));
        String url = currentResponse != null ? currentResponse.getFailoverUrl() : "";
        if (!TextUtils.isEmpty(url)) {
            LogUtil.show("Loading failover url: " + url);
            loadUrl(url);
            return true;
        }

        notifyAdFailed(TradPlusErrorCode.NO_FILL);
        return false;
    }

    /**
     * Resets the back-off exponent so a manual refresh starts from the base interval.
     */
    public void refresh() {
        refreshFailures = 1;
        loadAd();
    }

    public void setLogoView(ImageView logo) {
        this.nativeAdView.setNativeAdLogo(logo);
    }

    public void setBodyView(TextView desc) {
        this.nativeAdView.setNativeAdBody(desc);
    }

    /**
     * After destroy the container is null, so nothing is scheduled or reported; otherwise the next
     * attempt is scheduled before the failure is reported.
     */
    void notifyAdFailed(TradPlusErrorCode errorCode) {
        LogUtil.show("Ad failed to load.");
        cancelRequest();

        MoPubNative mpn = getMopubNative();
        if (mpn == null) {
            return;
        }

        scheduleRefresh();
        mpn.adFailed(errorCode);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }


    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    /**
     * Clears loading and cancels the request only if it is not already cancelled; dropping the
     * reference makes a repeated call a no-op.
     */
    void cancelRequest() {
        loading = false;
        if (activeRequest != null) {
            if (!activeRequest.isCanceled()) {
                this.activeRequest.cancel();
            }
            this.activeRequest = null;
        }
    }






    public void setLabelView(ImageView label) {
        this.nativeAdView.setNativeAdLabel(label);
    }

    public void setCallToActionTextView(TextView ctatext) {
        this.nativeAdView.setNativeAdCallToActionText(ctatext);
    }

    public void setAdUnitId3(String adUnitId3) {
        this.adUnitId = adUnitId3;
    }

    public String getKeywords() {
        return keywords;
    }




    public void setMediaView(ImageView mediaView) {
        this.nativeAdView.setNativeAdMedia(mediaView);
    }

    /**
     * After destroy the container and context are null, so the request is abandoned and loading is
     * cleared instead of queued. The new request goes on the shared network queue and is kept so
     * it can be cancelled later.
     */
    void startRequest(String url) {
        MoPubNative moPubView = getMopubNative();

        if (moPubView == null || context == null) {
            LogUtil.show("Can't load an ad in this ad view because it was destroyed.");
            cancelRequest();
            return;
        }

        final AdRequest request = new AdRequest(url,
                moPubView.getAdFormat(),
                adUnitId,
                context,
                responseListener);

        Networking.getRequestQueue(context).add(request);
        this.activeRequest = request;
    }

    public Location getLocation() {
        return location;
    }



    public String getAdUnitId() {
        return adUnitId;
    }

   public int getWidth() {
       return width;
   }

   public int getHeight() {
       return height;
   }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * Saving the current state before disabling lets resumeRefresh restore it: pausing while
     * enabled saves true, and resuming re-enables and reschedules once a load has been requested.
     */
    void pauseRefresh() {
        savedRefreshEnabled = refreshEnabled;
        setRefreshEnabled(false);
    }

    void resumeRefresh() {
        setRefreshEnabled(savedRefreshEnabled);
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }


    /**
     * The destroyed flag makes repeated calls harmless. Clearing the container and context makes
     * queued view posts, later failure reports and new requests bail out.
     */
    void destroy() {
        if (destroyed) {
            return;
        }

        if (activeRequest != null) {
            activeRequest.cancel();
            activeRequest = null;
        }

        setRefreshEnabled(false);
        cancelRefresh();

        mopubNative = null;
        context = null;
        destroyed = true;
    }

    /**
     * Returns -1 until a response supplies an override.
     */
    Integer getRefreshTimeOverride() {
        return pendingRefreshTime;
    }

    /**
     * Sends one impression tracking request for each URL in the parsed response's tracker array;
     * nothing is sent before the first response.
     */
    void trackImpression() {
        if (currentResponse != null) {
            String[] array = nativeResponse.getImptracker2();


            for (int i  = 0; i< array.length; i++) {
                TrackingRequest.makeTrackingHttpRequest(array[i],
                        context,
                        BaseEvent.Name.IMPRESSION_REQUEST);
            }

        }
    }

    /**
     * Sends a single click tracking request for the parsed response's click tracker, and only once
     * a response has arrived.
     */
    void trackClick() {
        if (currentResponse != null) {


            TrackingRequest.makeTrackingHttpRequest(nativeResponse.getClktracker(),
                    context,
                    BaseEvent.Name.CLICK_REQUEST);


        }
    }

    /**
     * Cancelling first clears the loading flag; without it, loadUrl would drop the new request
     * while an older one was still in flight.
     */
    void reset() {
        cancelRequest();

        refresh();
    }


    /**
     * The request parameters come from a Builder with no fields set, the request index is fixed at
     * 0, and the URL is generated for a fixed host.
     */
    String buildUrl() {
        final AdUrlBuilder builder = new AdUrlBuilder(context)
                .withAdUnitId(adUnitId)
                .withRequestParams(new AdRequestParams.Builder().build());

        builder.setRequestIndex(0);
        return builder.generateUrlString("ads.mopub.com");
    }

    /**
     * Network-error reasons map WARMING_UP to WARMUP and NO_FILL to NO_FILL, and everything else
     * to UNSPECIFIED. With no HTTP response the result is NO_CONNECTION only when the device is
     * offline. Any status of 400 or above, such as 503, becomes SERVER_ERROR, the only code that
     * lengthens the back-off, while a 302 becomes UNSPECIFIED.
     */
    static TradPlusErrorCode toErrorCode(VolleyError volleyError, Context context) {
        NetworkResponse networkResponse = volleyError.networkResponse;

        if (volleyError instanceof MoPubNetworkError) {
            switch (((MoPubNetworkError) volleyError).getReason()) {
                case WARMING_UP:
                    return TradPlusErrorCode.WARMUP;
                case NO_FILL:
                    return TradPlusErrorCode.NO_FILL;
                default:
                    return TradPlusErrorCode.UNSPECIFIED;
            }
        } else if (networkResponse == null) {
            if (!DeviceUtils.isNetworkAvailable(context)) {
                return TradPlusErrorCode.NO_CONNECTION;
            } else {
                return TradPlusErrorCode.UNSPECIFIED;
            }
        } else if (volleyError.networkResponse.statusCode >= 400) {
            return TradPlusErrorCode.SERVER_ERROR;
        } else {
            return TradPlusErrorCode.UNSPECIFIED;
        }
    }

    /**
     * Cancelling first keeps at most one refresh pending.
     */
    void scheduleRefresh() {
        cancelRefresh();

        if (!refreshEnabled || refreshTimeMillis == null || refreshTimeMillis <= 0) {
            return;
        }

        // Back off exponentially with the failure count, capped at ten minutes.
        final long delay = Math.min(600000L, refreshTimeMillis * (long) Math.pow(1.5, refreshFailures));

        handler.postDelayed(refreshRunnable, delay);
    }

    /**
     * Returns a fresh sorted copy on every call, so callers cannot change the controller's
     * targeting map.
     */
    Map<String, Object> getTargeting() {
        if (targeting != null) {

            return new TreeMap<>(targeting);
        } else {
            return new TreeMap<>();
        }
    }

}
