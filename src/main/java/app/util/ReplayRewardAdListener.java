/*
 * Handles clicks on the wrong-answer dialog's replay button. It always dismisses the dialog first.
 * Dialog type 2 follows its own path; every other type tries a reward video, throttled by the
 * DialogHelper.lastShownTime timestamp shared across dialogs. The callback hears onReplay only
 * after a rewarded video, and onClose on every ending, so a caller can treat onClose as the end of
 * the flow.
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

final class ReplayRewardAdListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    // Dialog type 2 only reports the click, then goes to showForceRewardAd or onClose. Other types try
    // to show a reward ad.
    if (answer.getDialog_info().getDialogType() == 2) {
      EventTracker.reportEvent("b_click_error_next", null);
      if (answer.getDialog_info().getForce_video() == 1) {
        DialogHelper.showForceRewardAd(callback);
        return;
      } else {
        if (callback != null) {
          callback.onClose();
        }
        return;
      }
    } else {
      // i carries the ad slot id passed to showRewardAd below.
      int i;
      // This is a throttle. When adsDeltaTime is positive and an earlier show was recorded,
      // another ad within adsDeltaTime seconds is refused. For example, with adsDeltaTime 30, a
      // click 10 s after the last one is refused.
      if (!(AppConfig.adsDeltaTime <= 0 || DialogHelper.lastShownTime <= 0L || System.currentTimeMillis() - DialogHelper.lastShownTime >= AppConfig.adsDeltaTime * 1000)) {
        // The duration argument 1 is Toast.LENGTH_LONG.
        Toast.makeText(BaseApplication.getContext(), context.getResources().getString(R.string.watch_video_later_tips), 1).show();
        if (callback != null) {
          callback.onClose();
        }
        return;
      }
      // The time is recorded before the ad loads, so a failed load still starts a new throttle
      // window.
      DialogHelper.lastShownTime = System.currentTimeMillis();
      // Slot 442102 only shortly after the ad SDK was initialized
      if (System.currentTimeMillis() - AnswerFragment.mCurrentTime > AppConfig.adDurationTime || !AnswerFragment.isInitAd)
        i = 442100;
      else
        i = 442102;
      // This is reported only after the throttle passes, so refused clicks are never counted.
      EventTracker.reportEvent("b_click_ad_error", null);
      // Every outcome ends in onClose. onReplay comes first, and only when the video
      // reported a reward.
      RewardAdManager.getInstance().showRewardAd(new RewardAdManager.RewardAdListener() {
        @Override
        public final void onFailed() {
          if (callback != null) {
            callback.onClose();
          }
        }

        @Override
        public final void onClosed(boolean rewarded) {
          // This logs on every close, with or without a reward and even when callback is null.
          Logger.logDebugWithTag("DialogHelper", "showAnswerErrorDialog onReward");
          if (callback != null && rewarded) {
            // onReplay always runs before onClose, so the caller sees the replay request before
            // the flow ends.
            callback.onReplay();
          }
          if (callback != null) {
            callback.onClose();
          }
        }

        @Override
        public final void onLoaded() {

        }

        @Override
        public final void onRewarded() {
        }
      }, i, placement);
      // placement is logged as given; a null placement is sent to the SDK as an empty string by
      // showRewardAd.
      Logger.logDebugWithTag("DialogHelper", "showAnswerErrorDialog onReward " + placement);
    }
  }

  /**
   * All five values are stored as final fields. answer and dialog are used without null checks,
   * while callback is checked before each call.
   */
  ReplayRewardAdListener(Dialog dialog1, AnswerEntity answerentity, DialogHelper.RewardCallback rewardcallback, Context context1, String s) {
    dialog = dialog1;
    answer = answerentity;
    callback = rewardcallback;
    context = context1;
    placement = s;
  }

  final Context context;

  final AnswerEntity answer;

  final DialogHelper.RewardCallback callback;

  final Dialog dialog;

  final String placement;
}
