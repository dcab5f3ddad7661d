/*
 * Handles clicks on the right-answer dialog's watch-ad button. It closes the dialog and refuses
 * clicks that fall inside the adsDeltaTime window measured from DialogHelper.lastClickTime.
 * Otherwise it records the click time, sends two tracking events and shows a reward video on a
 * slot chosen by how recently the ad SDK started. Closing the video always calls onWatchAd; a
 * verified reward also records the answer's ad_reward_info.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.home.answer.AnswerFragment;
import com.belvalix.answer.home.answer.entity.AnswerEntity;

final class RightRewardAdListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // i carries the ad slot id passed to showRewardAd below.
    int i;
    // The dialog is dismissed before the throttle check, so a refused click still closes it.
    dialog.dismiss();
    // This is throttled by lastClickTime, kept apart from lastShownTime. Clicks within
    // adsDeltaTime seconds of the last accepted one are refused.
    if (!(AppConfig.adsDeltaTime <= 0 || DialogHelper.lastClickTime <= 0L || System.currentTimeMillis() - DialogHelper.lastClickTime >= AppConfig.adsDeltaTime * 1000)) {
      // A refused click ends in onClose, the same as a failed load.
      Toast.makeText(BaseApplication.getContext(), context.getResources().getString(R.string.watch_video_later_tips), 1).show();
      if (callback != null) {
        callback.onClose();
      }
      return;
    }
    // The time is stamped before the ad loads, so a failed load still starts a new window.
    DialogHelper.lastClickTime = System.currentTimeMillis();
    EventTracker.reportEvent("b_click_ad_reward", null);
    // Slot 442102 only shortly after the ad SDK was initialized
    if (System.currentTimeMillis() - AnswerFragment.mCurrentTime > AppConfig.adDurationTime || !AnswerFragment.isInitAd)
      i = 442100;
    else
      i = 442102;
    // This is the second tracking event; the first, b_click_ad_reward, goes through EventTracker.
    BaseApplication.trackEvent("b_ad_reward", null);
    // onWatchAd fires on every close. The reward is logged only when the video reports
    // one, and a load failure reports onClose instead.
    RewardAdManager.getInstance().showRewardAd(new RewardAdManager.RewardAdListener() {
      @Override
      public final void onFailed() {
        if (callback != null) {
          callback.onClose();
        }
      }

      @Override
      public final void onClosed(boolean rewarded) {
        if (callback != null) {
          callback.onWatchAd();
        }
        if (rewarded) {
          // getAd_reward_info is read without a null check, and only after a rewarded close.
          PageEventTracker.addAdReward(answer.getAd_reward_info().getAd_type(), answer.getAd_reward_info().getTask_order_num(), answer.getAd_reward_info().getTask_level(), answer.getAd_reward_info().getQuestion_id());
        }
      }

      @Override
      public final void onLoaded() {
      }

      @Override
      public final void onRewarded() {
      }
    }, i, placement);
    Logger.logDebugWithTag("DialogHelper", "B_LEVEL_PASS_REWARD= " + placement);
  }

  /**
   * answer and dialog are used without null checks; callback is checked before each call.
   */
  RightRewardAdListener(Dialog dialog1, Context context1, DialogHelper.RewardCallback rewardcallback, AnswerEntity answerentity, String s) {
    dialog = dialog1;
    context = context1;
    callback = rewardcallback;
    answer = answerentity;
    placement = s;
  }

  final AnswerEntity answer;

  final DialogHelper.RewardCallback callback;

  final Context context;

  final Dialog dialog;

  final String placement;
}
