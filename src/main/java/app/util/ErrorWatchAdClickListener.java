/*
 * Click handler that closes a dialog and then either starts a forced rewarded ad or reports a
 * close to the callback, chosen by the answer's dialog info.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

final class ErrorWatchAdClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Clicks are ignored while the shared countdown is still positive, and work once it reaches
    // zero or less.
    if (DialogHelper.countdown > 0) {
      return;
    }
    // The dialog is dismissed before either path, so it closes even when callback is null.
    dialog.dismiss();
    // Force_video 1 hands off to showForceRewardAd instead of calling onClose.
    if (answer.getDialog_info().getForce_video() == 1) {
      // The callback is handed to the forced ad unchecked, even when it is null.
      DialogHelper.showForceRewardAd(callback);
      return;
    }
    if (callback != null) {
      callback.onClose();
    }
  }

  ErrorWatchAdClickListener(Dialog dialog1, AnswerEntity answerentity, DialogHelper.RewardCallback rewardcallback) {
    dialog = dialog1;
    answer = answerentity;
    callback = rewardcallback;
  }

  final AnswerEntity answer;

  final DialogHelper.RewardCallback callback;

  final Dialog dialog;
}
