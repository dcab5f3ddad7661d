// Stand-in for the AdColony SDK (not served here): no ad work; a request fills (or not, when the test marks "adcolony" as failing), a show opens, rewards and closes.
package com.adcolony.sdk;

/**
 * Holds no settings here, unlike AdColony's class, which carries per-request options.
 */
public class AdColonyAdOptions {
}
