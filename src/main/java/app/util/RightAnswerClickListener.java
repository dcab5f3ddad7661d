/*
 * Closes the right-answer dialog and then tells the caller through onClose.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

final class RightAnswerClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Dismisses first, then notifies. A null callback is allowed and skipped.
    dialog.dismiss();
    if (callback != null) {
      callback.onClose();
    }
  }

  /**
   * Both values are stored as given. dialog is dismissed without a null check, so it must be
   * non-null.
   */
  RightAnswerClickListener(Dialog dialog1, DialogHelper.RewardCallback rewardcallback) {
    dialog = dialog1;
    callback = rewardcallback;
  }

  final DialogHelper.RewardCallback callback;

  final Dialog dialog;
}
