// Stand-in for the IronSource SDK (not served here), under the names the code calls: no ad work; a load answers ready (or failed when the test marks "ironsource" as failing), a show opens, rewards and closes.
package vendor;

public interface DemandOnlyInterstitialListener {
    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, SdkError error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, SdkError error);

    void onInterstitialAdClicked(String instanceId);
}
