/*
 * Runs a bidding auction over a config's waterfall. startBidding picks the bidding sources, builds
 * one bidder per network and records each start. It then arms a timeout before startAuction hands
 * the bidders' requests to an AuctionTask on BidExecutor. On completion, each entry goes to the
 * listener, and a winning bid rewrites the matching source's ecpm and moves it up the waterfall.
 * Every bidder's end request is then pushed, and the reordered waterfall is delivered unless the
 * timeout already fired. Bid tokens arrive asynchronously through the Tapjoy connect callbacks and
 * onBidTokens, so a request carries whatever token is stored when startAuction builds it.
 */
package com.tradplus.ads.bidding;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tradplus.ads.bidding.applovin.AppLovinBidder;
import com.tradplus.ads.bidding.base.BidInitTask;
import com.tradplus.ads.bidding.base.BidRequestHolder;
import com.tradplus.ads.bidding.base.BidTokenCallback;
import com.tradplus.ads.bidding.facebook.FacebookBidder;
import com.tradplus.ads.bidding.tapjoy.TapjoyBidder;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.util.AdTypeUtil;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.BiddingEndRequest;
import com.tradplus.ads.pushcenter.utils.RequestUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.util.Auction;
import app.util.AuctionCompletedListener;
import app.util.AuctionTask;
import app.util.BidAddTask;
import app.util.BidEntry;
import app.util.BidExecutor;
import app.util.SdkLog;
import app.util.BidSdk;
import app.util.BidWaterfall;
import app.util.BidderRequest;

public class BidAuction implements TJConnectListener, BidTokenCallback {

    /**
     * Delay in milliseconds for timeoutRunnable, posted by startBidding; if it elapses before
     * completion, the listener gets a null waterfall instead of the ranked one.
     */
    private static int timeoutMs = 10000;
    private BidWaterfall waterfall;
    private AuctionListener listener;
    private List<Object> bidders;
    private Context context;
    private String adType;
    private String requestId;
    /**
     * All three tokens start null: onConnectSuccess fills the Tapjoy one, onBidTokens fills the
     * other two, and startAuction reads them when building requests.
     */
    private String tapjoyBidToken;
    private String facebookBidToken;
    private String applovinBidToken;
    private Handler handler;
    private Auction auction;
    /**
     * Set by timeoutRunnable and reset by startBidding; completion checks it so a late auction
     * result does not deliver a second waterfall after null was sent.
     */
    private boolean timedOut;
    /**
     * Runs on handler's thread after timeoutMs and passes null to onWaterfallReady, so listeners
     * receive null rather than a waterfall for a timed-out round.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            if (listener != null) {
                listener.onWaterfallReady((ArrayList<ConfigResponse.WaterfallBean>) null);
            }
        }
    };

    /**
     * Builds one BidderRequest per known bidder type from the stored tokens and runs them as a
     * single Auction off the calling thread. The completion callback mutates response's waterfall
     * in place. With no bidders it returns early, so only the pending timeoutRunnable reports for
     * that round.
     */
    public void startAuction(final ConfigResponse response){
        final Auction.Builder mAuctionBuilder = new Auction.Builder();

        if(bidders == null || bidders.size() <= 0){
            return;
        }

        for (Object bidder : bidders) {
            BidderRequest ad = null;
            if (bidder instanceof FacebookBidder) {
                ad = ((FacebookBidder) bidder).createRequest(facebookBidToken);
            } else if (bidder instanceof TapjoyBidder) {
                ad = ((TapjoyBidder) bidder).createRequest(tapjoyBidToken);
            } else if (bidder instanceof AppLovinBidder){
                ad = ((AppLovinBidder)bidder).createRequest(applovinBidToken,context);
            } else {
                // Objects of any other type contribute no request.
                continue;
            }
            mAuctionBuilder.add(ad);
        }

        auction = new Auction(mAuctionBuilder.requests, mAuctionBuilder.id);

        AuctionCompletedListener listener = new AuctionCompletedListener() {
            @Override
            public void onAuctionCompleted(BidWaterfall waterfall) {

                Log.d("Facebook Bidding", "Auction Completed");

                // An entry without a Bid, like the placeholders recordBidStart inserts, is still
                // passed to onBidReceived but changes nothing in applyBid.
                for (BidEntry entry : waterfall.entries()) {
                    String entryName = entry.getEntryName();
                    double entryCpm = entry.getCPMCents();
                    entry.getBid();
                    LogUtil.ownShow("entryName = " + entryName);
                    LogUtil.ownShow("entryCpm = " + entryCpm);
                    notifyListener(entry);
                    applyBid(response, entry);
                }


                // Reporting comes after every entry is applied, so each end request carries the ec
                // flags left by the last updateEcFlags call.
                reportBidding();

                if (BidAuction.this.listener != null) {
                    cancelTimeout();
                    // Prevents a completion that arrives after timeoutRunnable from delivering the
                    // waterfall a second time.
                    if (!timedOut) {
                        BidAuction.this.listener.onWaterfallReady(response.getWaterfall());
                    }
                }
            }
        };

        // an auction instance may only be started once
        if (auction.started) {
            IllegalStateException e = new IllegalStateException("You should not call startAuction more than once on a given instance. Create a new instance of Auction and run startAuction.");
            SdkLog.error("Auction", "Failed to get AdvertisingIdClient: ", e);
            throw e;
        }
        Log.d("Auction", "Auction started. Auction ID: " + auction.id);
        // The task gets this instance's waterfall, which already holds the placeholder entries
        // from recordBidStart.
        BidExecutor.executor.execute(new AuctionTask(auction, waterfall, listener));
        auction.started = true;

    }

    public void addBid(BidEntry entry){
        // Entries added before startAuction has built an auction are dropped.
        if(auction != null) {
            BidAddTask bidAddTask = new BidAddTask(auction, entry);
            BidExecutor.executor.execute(bidAddTask);
        }
    }

    /**
     * The Handler created in init binds to the calling thread's Looper, so this must run on a
     * thread that has one. Tapjoy connecting starts before the bidding setup.
     */
    public BidAuction(Context context, ConfigResponse response, String requestId) {
        this.context = context;
        adType = response.getAdType();
        this.requestId = requestId;
        initTapjoyBidder(response);
        init();
    }

    private void init(){
        initBidding();
    }

    private void connectTapjoy(Context context, TJConnectListener listener, ConfigResponse.WaterfallBean bean) {
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // The result comes back through onConnectSuccess or onConnectFailure on listener; an empty
        // flag table is passed.
        Tapjoy.connect(context, bean.getConfig().getSdk_Key(), connectFlags, listener);
        Tapjoy.setDebugEnabled(TradPlus.getLocalDebugMode());// 开启TJ日志
    }

    // moves the entry at index in front of the first other entry whose ecpm it reaches
    private void reorderWaterfall(ConfigResponse response, int index){
        // Only forward moves happen: with ecpms [5, 3, 2] and index 2 raised to 4, i=0 fails 4>=5,
        // then i=1 passes, so the entry is removed and reinserted at 1, giving [5, 4, 3]. An entry
        // at index 0 never moves.
        for (int i = 0; i < response.getWaterfall().size(); i++) {
            ConfigResponse.WaterfallBean b1 = response.getWaterfall().get(i);
            ConfigResponse.WaterfallBean b2 = response.getWaterfall().get(index);
            if(!TextUtils.equals(b2.getAdsource_placement_id(), b1.getAdsource_placement_id())){
                if(b2.getEcpm() >= b1.getEcpm()){
                    if(index > i){
                        response.getWaterfall().remove(index);
                        response.getWaterfall().add(i, b2);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Only entries with a Bid change the waterfall. The first bidding slot whose id matches the
     * entry name ("1" Facebook, "6" Tapjoy, "9" AppLovin) takes the bid price as ecpm and the
     * entry itself. reorderWaterfall then moves it up, and the ec flags are updated.
     */
    private void applyBid(ConfigResponse response, BidEntry entry) {
        app.util.Bid winnerBid = entry.getBid();
        ArrayList<ConfigResponse.WaterfallBean> waterfall = response.getWaterfall();
        String entryName = entry.getEntryName();
        if (winnerBid != null) {
            double cpm = winnerBid.getPriceCents();

            LogUtil.ownShow("auction getBidderName = " + winnerBid.getBidderName());
            LogUtil.ownShow("auction getCurrency = " + winnerBid.getCurrency());
            LogUtil.ownShow("auction getPayload = " + winnerBid.getTjData());
            LogUtil.ownShow("auction getPlacementId = " + winnerBid.getPlacementName());
            LogUtil.ownShow("auction getPrice = " + winnerBid.getPriceCents());

            for (int i = 0; i < waterfall.size(); i++) {
                if(AdTypeUtil.check(waterfall.get(i).getNew_sort_type())){
                    if((TextUtils.equals("1", waterfall.get(i).getId()) && "FACEBOOK_BIDDER".equals(entryName)) ||
                            TextUtils.equals("6", waterfall.get(i).getId()) && "TAPJOY_BIDDER".equals(entryName) ||
                            TextUtils.equals("9", waterfall.get(i).getId()) && "APPLOVIN_BIDDER".equals(entryName)){
                        response.getWaterfall().get(i).setEcpm(cpm);
                        response.getWaterfall().get(i).setBiddingWaterfall(entry);
                        reorderWaterfall(response, i);
                        updateEcFlags(entryName);

                        return;
                    }
                }
                updateEcFlags(entryName);
            }
        }
    }

    /**
     * Each bidder is read as a BidRequestHolder. Any request that already has an ec value becomes
     * "2", then the bidder whose class matches entryName gets "1". Across several winners, the
     * last one applied ends with "1", earlier ones with "2", and bidders whose ec was empty and
     * never won keep it empty.
     */
    private void updateEcFlags(String entryName){
        for (int i = 0; i < bidders.size(); i++) {
            BidRequestHolder holder = (BidRequestHolder) bidders.get(i);
            BiddingEndRequest request = holder.getRequest();
            if(!TextUtils.isEmpty(request.getEc())){
                request.setEc("2");
            }

            if (TextUtils.equals(entryName, "FACEBOOK_BIDDER")) {
                if(bidders.get(i) instanceof FacebookBidder){
                    request.setEc("1");
                }
            } else if (TextUtils.equals(entryName, "TAPJOY_BIDDER")) {
                if(bidders.get(i) instanceof TapjoyBidder){
                    request.setEc("1");
                }
            } else if (TextUtils.equals(entryName, "APPLOVIN_BIDDER")) {
                if(bidders.get(i) instanceof AppLovinBidder){
                    request.setEc("1");
                }
            }
        }
    }

    private void initBidding() {
        // BidSdk is given the OS release, platform name and device model. The bidders list and
        // waterfall are created here so later add calls and startBidding have targets. BidInitTask
        // receives this as its BidTokenCallback.
        BidSdk.init(context, android.os.Build.VERSION.RELEASE, "Android", android.os.Build.MODEL);
        BidSdk.enable();
        handler = new Handler();
        waterfall = new com.tradplus.ads.bidding.BidWaterfall();
        bidders = new ArrayList<Object>();
        BidInitTask bidInitTask = new BidInitTask(context, this);
        bidInitTask.execute();
    }

    private void notifyListener(BidEntry entry) {
        if (listener != null) {
            listener.onBidReceived(entry);
        }
    }

    private void cancelTimeout() {
        // Removes only timeoutRunnable; the delayed onTimeout posted by setListener stays queued.
        handler.removeCallbacks(timeoutRunnable);
    }

    /*
    *   竞价结束后上报竞价结果
    */
    private void reportBidding() {
        for (int i = 0; i < bidders.size(); i++) {
            BidRequestHolder holder = (BidRequestHolder) bidders.get(i);
            BiddingEndRequest request = holder.getRequest();
            // bt becomes the time elapsed since the request's creation time, as computed by
            // countRuntime, before the request is pushed.
            request.setBt(RequestUtils.getInstance().countRuntime(request.getCreateTime()) + "");
            PushCenter.getInstance().sendMessageToCenter(context, request);
        }
    }

    public void setListener(AuctionListener listener) {
        this.listener = listener;
        // Schedules onTimeout 5000 ms later on handler, independently of timeoutRunnable and of
        // the auction's state; it fires if a listener is still set then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BidAuction.this.listener != null) {
                    BidAuction.this.listener.onTimeout();
                }
            }
        }, 5000);
    }

    public void recordBidStart(String name, double ecpm, String requestId, String adSource) {
        // Reports the start with this auction's request id and the per-source id, then adds a
        // placeholder entry with no Bid that carries the source's configured ecpm.
        SendMessageUtil.getInstance().sendBiddingStart(context, this.requestId, requestId, adSource);
        waterfall.insert(new com.tradplus.ads.bidding.BidEntry(null, name, ecpm));
    }

    public void addAppLovinBidder(String placementId, String requestId){
        // Rewarded video when AdTypeUtil.check accepts the ad type, interstitial otherwise; the
        // Facebook and Tapjoy adders make the same choice.
        AppLovinBidder appLovinBidder = new AppLovinBidder(AdTypeUtil.check(adType)?AppLovinAdFormat.REWARDED_VIDEO:AppLovinAdFormat.INTERSTITIAL, context, placementId);
        appLovinBidder.setup(this.requestId, placementId, requestId);
        bidders.add(appLovinBidder);
    }

    public void addFacebookBidder(String appId, String placementId, String requestId) {
        FacebookBidder facebookBidder = new FacebookBidder(AdTypeUtil.check(adType)?FacebookAdBidFormat.REWARDED_VIDEO:FacebookAdBidFormat.INTERSTITIAL, context, appId, placementId);
        facebookBidder.setup(this.requestId, placementId, requestId);
        bidders.add(facebookBidder);
    }

    public void initTapjoyBidder(ConfigResponse response){
        // Connects Tapjoy only for the first bidding source with id "6"; a null response or
        // waterfall does nothing.
        if(response == null){
            return;
        }
        if(response.getWaterfall() != null){
            for (int i = 0; i < response.getWaterfall().size(); i++) {
                if(AdTypeUtil.check(response.getWaterfall().get(i).getNew_sort_type())){
                    if(TextUtils.equals(response.getWaterfall().get(i).getId(), "6")){
                        connectTapjoy(context, this, response.getWaterfall().get(i));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onBidTokens(String applovinBidToken, String facebookBidToken) {
        // Stored for the next startAuction; requests built earlier keep the tokens they were
        // given.
        this.applovinBidToken = applovinBidToken;
        this.facebookBidToken = facebookBidToken;
        LogUtil.ownShow("applovinBidToken = " + applovinBidToken);
        LogUtil.ownShow("facebookBidToken = " + facebookBidToken);
    }

    public void addTapjoyBidder(String sdkKey, String placementId, String requestId) {
        TapjoyBidder tapjoyBidder;
        tapjoyBidder = new TapjoyBidder(AdTypeUtil.check(adType)?TapjoyAdFormat.REWARDED_VIDEO:TapjoyAdFormat.INTERSTITIAL, placementId, context, sdkKey, this);
        tapjoyBidder.setup(this.requestId, placementId,  requestId);
        bidders.add(tapjoyBidder);
    }

    public void startBidding(ConfigResponse response) {
        // Clearing bidders makes each round start from an empty list. Each request id joins the
        // source id and placement id, e.g. id "6" with placement id "42" gives "6_42".
        bidders.clear();
        timedOut = false;
        for (ConfigResponse.WaterfallBean source : response.getWaterfall()) {
            if (AdTypeUtil.check(source.getNew_sort_type())) {
                String sendRequestId = source.getId() + "_" + source.getAdsource_placement_id();
                String placementId = source.getConfig().getPlacementId();
                recordBidStart(source.getName(), source.getEcpm(), sendRequestId, placementId);
                // Sources with other ids still get recordBidStart but no bidder.
                if (TextUtils.equals("1", source.getId())) {
                    addFacebookBidder(source.getConfig().getAppId(), placementId, sendRequestId);
                } else if (TextUtils.equals("6", source.getId())) {
                    addTapjoyBidder(source.getConfig().getSdk_Key(), placementId, sendRequestId);
                } else if (TextUtils.equals("9", source.getId())) {
                    addAppLovinBidder(placementId, sendRequestId);
                }
            }
        }

        //根据最大超时时间，设置竞价抛出时间
        handler.postDelayed(timeoutRunnable, timeoutMs);

        startAuction(response);
    }

    /**
     * onWaterfallReady receives null on timeout. onTimeout comes from setListener's fixed delay,
     * and onBidReceived fires once per auction entry.
     */
    public interface AuctionListener {
        void onWaterfallReady(ArrayList<ConfigResponse.WaterfallBean> waterfall);
        void onTimeout();
        void onBidReceived(BidEntry entry);
    }

    @Override
    public void onConnectFailure() {
        // tapjoyBidToken keeps its previous value (null if never connected), and later requests
        // use that.
        LogUtil.ownShow("mTapjoyBidToken failed = " + tapjoyBidToken);
    }

    @Override
    public void onConnectSuccess() {
        // The token exists only after the connection succeeds.
        tapjoyBidToken = Tapjoy.getUserToken();
        LogUtil.ownShow("mTapjoyBidToken = " + tapjoyBidToken);
    }
}
