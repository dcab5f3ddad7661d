/*
 * Button handler holding a dialog and a reward callback that may be null. A press closes the
 * dialog and then routes the app.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

final class WithdrawRightClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Closes the dialog and notifies the caller before navigating to the key_my_page page.
    dialog.dismiss();
    // A null callback is allowed, and navigation still happens.
    if (callback != null) {
      callback.onClose();
    }
    // Navigation comes last, so the callback runs before the route changes.
    PageRouter.navigate("key_my_page");
  }

  WithdrawRightClickListener(Dialog dialog1, DialogHelper.RewardCallback rewardcallback) {
    dialog = dialog1;
    callback = rewardcallback;
  }

  final DialogHelper.RewardCallback callback;

  final Dialog dialog;
}
