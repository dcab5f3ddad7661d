/*
 * Turns the bidding code on through a single BidSdk.enable call.
 */
package app.util;

/**
 * Marks the bidding code started once its setup is done.
 */
public final class SdkStartup {
    public static void run() {
        BidSdk.enable();
    }
}
