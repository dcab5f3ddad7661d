package app.util;

/**
 * The task dialog's reward ad when the dialog names no action: the video is only watched.
 */
final class TaskRewardFallbackListener implements RewardAdManager.RewardAdListener {
}
