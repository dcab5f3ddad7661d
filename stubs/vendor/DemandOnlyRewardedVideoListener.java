// Stand-in for the IronSource SDK (not served here), under the names the code calls: no ad work; a load answers ready (or failed when the test marks "ironsource" as failing), a show opens, rewards and closes.
package vendor;

public interface DemandOnlyRewardedVideoListener {
    void onRewardedVideoAdLoadSuccess(String instanceId);

    void onRewardedVideoAdLoadFailed(String instanceId, SdkError error);

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAdShowFailed(String instanceId, SdkError error);

    void onRewardedVideoAdClicked(String instanceId);

    void onRewardedVideoAdRewarded(String instanceId);
}
