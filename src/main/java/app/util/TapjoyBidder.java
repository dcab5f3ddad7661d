/*
 * Asks Tapjoy for a bid and waits for the answer. requestBid stores the given name as the request
 * id and builds the JSON payload from the stored params. It then posts the payload to the
 * configured bid URL and parses the reply into a Bid, or null. The bid URL is read once from the
 * SDK configuration, when the bidder is constructed.
 */
package app.util;

import com.facebook.biddingkit.gen.TapjoyAdFormat;

public final class TapjoyBidder implements Bidder {

    public static String bidderName = "TAPJOY_BIDDER";
    protected final BidRequestParams params;
    protected final TapjoyConfig config;

    /**
     * The byte argument is ignored; construction goes through the private constructor.
     */
    public TapjoyBidder(BidRequestParams parameters, byte unused) {
        this(parameters);
    }

    // Bidder for Tapjoy. Contains logic needed to initiate bid request
    private TapjoyBidder(BidRequestParams parameters) {
        params = parameters;
        config = new TapjoyConfig(SdkContext.getConfiguration());
    }

    @Override
    public final String getName() {
        return bidderName;
    }

    @Override
    public final Bid requestBid(String name) {
        // Initiates a bid request
        params.requestId = name;
        long expirationCheck = System.currentTimeMillis();

        String url = config.bidUrl;
        // The timeout is passed to HttpRequests.post unchanged.
        int timeout = 1000;
        String body = TapjoyBidPayloadBuilder.buildPayload(params);

        HttpResponse response = HttpRequests.post(url, timeout, body);
        Bid bid = TapjoyBidBuilder.parseBidResponse(response, expirationCheck, params.placementName);
        return bid;
    }

    public static final class BidRequestParams {
        String sdkKey;
        String placementName;
        TapjoyAdFormat adFormat;
        String token;
        /**
         * Only test is public, so callers can mark a request as a test. coppa and limitAdTracking
         * start false.
         */
        public boolean test;
        boolean coppa;
        boolean limitAdTracking;
        String requestId;

        // Stores information to be passed to Tapjoy to initiate a bid request
        public BidRequestParams(String key, String name, TapjoyAdFormat format, String bidToken) {
            this.sdkKey = key;
            this.placementName = name;
            this.adFormat = format;
            this.token = bidToken;
        }
    }
}
