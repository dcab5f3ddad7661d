/*
 * Waits for the reward video to close. Only when it was rewarded does it pass the answer's ad
 * type, order number, level and question id to PageEventTracker.addAdReward.
 */
package app.util;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

/**
 * The task dialog's reward ad: once the video rewards, the ad reward it stands for is claimed.
 */
final class TaskAdRewardListener implements RewardAdManager.RewardAdListener {
    final AnswerEntity answer;

    TaskAdRewardListener(AnswerEntity answer) {
        this.answer = answer;
    }

    @Override
    public final void onClosed(boolean rewarded) {
        // A close without a reward, or an answer with no reward info, reports nothing.
        if (rewarded && answer != null && answer.getAd_reward_info() != null) {
            PageEventTracker.addAdReward(answer.getAd_reward_info().getAd_type(), answer.getAd_reward_info().getTask_order_num(),
                    answer.getAd_reward_info().getTask_level(), answer.getAd_reward_info().getQuestion_id());
        }
    }
}
