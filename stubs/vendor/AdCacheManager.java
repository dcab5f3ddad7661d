// Stand-in for the IronSource SDK (not served here), under the names the code calls: no ad work; a load answers ready (or failed when the test marks "ironsource" as failing), a show opens, rewards and closes.
package vendor;

import com.ironsource.mediationsdk.IronSource;

public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return instance;
    }

    public boolean isInterstitialReady(String instanceId) {
        return IronSource.isReady(instanceId, true);
    }

    public boolean isRewardReady(String instanceId) {
        return IronSource.isReady(instanceId, false);
    }

    public void showReward(String instanceId) {
        IronSource.showRewarded(instanceId);
    }
}
