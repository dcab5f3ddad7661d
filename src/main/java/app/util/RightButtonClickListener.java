/*
 * Handles clicks on the right-answer dialog's main button. After dismissing the dialog, a
 * lucky-box answer first shows a RewardBoxDialog and continues only when that box is dismissed;
 * other answers continue at once. Continuing means a forced reward ad when force_video is 1, and
 * otherwise a callback. The callback is onClose on the lucky-box path but onNext on the plain
 * path.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.home.answer.entity.QuestionEntity;

final class RightButtonClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    // Lucky-box answers show a RewardBoxDialog first. The force_video or onClose step runs only
    // after that box is dismissed.
    if (answer.getIs_lucky_box() == 1) {
      // The box is opened for the current question's id.
      RewardBoxDialog rewardboxdialog = new RewardBoxDialog(context, question.getQuestion_id());
      rewardboxdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public final void onDismiss(DialogInterface dialog) {
          if (answer.getDialog_info().getForce_video() == 1) {
            DialogHelper.showForceRewardAd(callback);
            return;
          }
          if (callback != null) {
            callback.onClose();
          }
        }
      });
      // show is called after the dismiss listener is set, so the listener is in place for any
      // dismissal.
      rewardboxdialog.show();
      return;
    }
    // Without a box, force_video 1 goes to showForceRewardAd. Otherwise onNext is called rather than
    // onClose, so the caller proceeds.
    if (answer.getDialog_info().getForce_video() == 1) {
      DialogHelper.showForceRewardAd(callback);
      return;
    } else {
      if (callback != null) {
        callback.onNext();
      }
      return;
    }
  }

  /**
   * answer is always read without a null check, and question is read on the lucky-box path;
   * callback may be null.
   */
  RightButtonClickListener(Dialog dialog1, AnswerEntity answerentity, Context context1, QuestionEntity questionentity, DialogHelper.RewardCallback rewardcallback) {
    dialog = dialog1;
    answer = answerentity;
    context = context1;
    question = questionentity;
    callback = rewardcallback;
  }

  final AnswerEntity answer;

  final DialogHelper.RewardCallback callback;

  final Context context;

  final Dialog dialog;

  final QuestionEntity question;
}
