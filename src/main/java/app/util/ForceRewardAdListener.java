/*
 * Adapts rewarded-ad events to DialogHelper's RewardCallback. Reward and load events are ignored,
 * while close and failure each map to one callback method.
 */
package app.util;

final class ForceRewardAdListener implements RewardAdManager.RewardAdListener {
  @Override
  public final void onRewarded() {
  }

  @Override
  public final void onLoaded() {
  }

  /**
   * Closing reports onWatchAd whether or not a reward was earned. A failed load reports
   * onClose instead.
   */
  @Override
  public final void onClosed(boolean rewarded) {
    // With a null callback, both closing and failing are silent.
    if (callback != null) {
      callback.onWatchAd();
    }
  }

  @Override
  public final void onFailed() {
    if (callback != null) {
      callback.onClose();
    }
  }

  ForceRewardAdListener(DialogHelper.RewardCallback rewardcallback) {
    callback = rewardcallback;
  }

  final DialogHelper.RewardCallback callback;
}
