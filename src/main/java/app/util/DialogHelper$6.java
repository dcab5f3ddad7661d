package app.util;

final class DialogHelper$6 implements RewardAdManager.RewardAdListener {
  @Override
  public final void onRewarded() {
  }

  @Override
  public final void onLoaded() {
  }

  /**
   * Closing reports onRewardVideoClosed whether or not a reward was earned. A failed load reports
   * onClose instead.
   */
  @Override
  public final void onClosed(boolean rewarded) {
    if (callback != null) {
      callback.onRewardVideoClosed();
    }
  }

  @Override
  public final void onFailed() {
    if (callback != null) {
      callback.onClose();
    }
  }

  DialogHelper$6(DialogHelper.RewardCallback rewardcallback) {
    callback = rewardcallback;
  }

  final DialogHelper.RewardCallback callback;
}
