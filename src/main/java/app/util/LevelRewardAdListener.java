/*
 * Click handler for the level-pass reward button. It closes the dialog, reports the click event,
 * then asks RewardAdManager for a rewarded ad and passes the outcome to the optional
 * RewardCallback. When the video reports a reward, the answer's ad reward info (type, task order,
 * level and question id) is recorded through PageEventTracker.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

final class LevelRewardAdListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Unlike the throttled variants, this always tries an ad on fixed slot 442100 with no
    // time-window check.
    dialog.dismiss();
    EventTracker.reportEvent("b_click_ad_reward_5", null);
    RewardAdManager.getInstance().showRewardAd(new RewardAdManager.RewardAdListener() {
      @Override
      public final void onFailed() {
        if (callback != null) {
          callback.onClose();
        }
      }

      // onWatchAd fires on every close, and a reward is recorded only when the video
      // reports one. A load failure falls back to onClose.
      @Override
      public final void onClosed(boolean rewarded) {
        if (callback != null) {
          callback.onWatchAd();
        }
        if (rewarded) {
          // getAd_reward_info must not be null whenever a reward arrives, because it is read four
          // times with no check.
          PageEventTracker.addAdReward(answer.getAd_reward_info().getAd_type(), answer.getAd_reward_info().getTask_order_num(), answer.getAd_reward_info().getTask_level(), answer.getAd_reward_info().getQuestion_id());
        }
      }

      // The loaded and rewarded notices are ignored; the reward decision comes only from the flag
      // passed to onClosed.
      @Override
      public final void onLoaded() {
      }

      @Override
      public final void onRewarded() {
      }
    }, 442100, placement);
    Logger.logDebugWithTag("DialogHelper", "B_LEVEL_PASS_REWARD= " + placement);
  }

  LevelRewardAdListener(Dialog dialog1, DialogHelper.RewardCallback rewardcallback, AnswerEntity answerentity, String s) {
    dialog = dialog1;
    callback = rewardcallback;
    answer = answerentity;
    placement = s;
  }

  final AnswerEntity answer;

  final DialogHelper.RewardCallback callback;

  final Dialog dialog;

  final String placement;
}
