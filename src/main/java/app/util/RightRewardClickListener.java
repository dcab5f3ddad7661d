/*
 * Handles the continue button of the right-answer reward dialog, which acts only once
 * DialogHelper.countdown has reached zero.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

final class RightRewardClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Ignored until the shared countdown reaches zero. Then force_video 1 goes to showForceRewardAd,
    // otherwise onNext lets the caller proceed.
    if (DialogHelper.countdown > 0) {
      // An early click returns before dismissing, so the dialog stays open.
      return;
    }
    dialog.dismiss();
    if (answer.getDialog_info().getForce_video() == 1) {
      DialogHelper.showForceRewardAd(callback);
      return;
    }
    if (callback != null) {
      callback.onNext();
    }
  }

  /**
   * answer and dialog are used without null checks; callback may be null.
   */
  RightRewardClickListener(Dialog dialog1, AnswerEntity answerentity, DialogHelper.RewardCallback rewardcallback) {
    dialog = dialog1;
    answer = answerentity;
    callback = rewardcallback;
  }

  final AnswerEntity answer;

  final DialogHelper.RewardCallback callback;

  final Dialog dialog;
}
