package app.util;

import android.app.Dialog;
import android.view.View;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

final class DialogHelper$20 implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Ignored until the shared countdown reaches zero. Then force_video 1 goes to access$3600,
    // otherwise onContinue lets the caller proceed.
    if (DialogHelper.countdown > 0) {
      return;
    }
    dialog.dismiss();
    if (answer.getDialog_info().getForce_video() == 1) {
      DialogHelper.access$3600(callback);
      return;
    }
    if (callback != null) {
      callback.onContinue();
    }
  }

  DialogHelper$20(Dialog dialog1, AnswerEntity answerentity, DialogHelper.RewardCallback rewardcallback) {
    dialog = dialog1;
    answer = answerentity;
    callback = rewardcallback;
  }

  final AnswerEntity answer;

  final DialogHelper.RewardCallback callback;

  final Dialog dialog;
}
