package app.util;

import android.app.Dialog;
import android.view.View;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

final class DialogHelper$10 implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Clicks are ignored while the shared countdown is still positive, and work once it reaches
    // zero or less.
    if (DialogHelper.countdown > 0) {
      return;
    }
    dialog.dismiss();
    // Force_video 1 hands off to access$3600 instead of calling onClose.
    if (answer.getDialog_info().getForce_video() == 1) {
      DialogHelper.access$3600(callback);
      return;
    }
    if (callback != null) {
      callback.onClose();
    }
  }

  DialogHelper$10(Dialog dialog1, AnswerEntity answerentity, DialogHelper.RewardCallback rewardcallback) {
    dialog = dialog1;
    answer = answerentity;
    callback = rewardcallback;
  }

  final AnswerEntity answer;

  final DialogHelper.RewardCallback callback;

  final Dialog dialog;
}
