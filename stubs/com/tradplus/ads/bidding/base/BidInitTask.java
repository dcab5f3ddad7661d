// Stand-in for the TradPlus SDK core (not served here): gets the Facebook and AppLovin bidder tokens of this
// install off the main thread. Those SDKs are not here: the tokens are made once per install.
package com.tradplus.ads.bidding.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class BidInitTask {
    private final Context context;
    private final BidTokenCallback callback;

    public BidInitTask(Context context, BidTokenCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void execute() {
        new Thread(() -> {
            SharedPreferences prefs = context.getSharedPreferences("bid_tokens", 0);
            String install = prefs.getString("install", "");
            if (install.isEmpty()) {
                install = UUID.randomUUID().toString();
                prefs.edit().putString("install", install).apply();
            }
            callback.onBidTokens("al-" + install, "fb-" + install);
        }, "BidInitTask").start();
    }
}
