/*
 * Adapts a DialogHelper.RewardCallback into a dialog dismiss listener, so closing the dialog in
 * any way forwards to that callback's onClose.
 */
package app.util;

import android.content.DialogInterface;

final class GuideWithdrawDismissListener implements DialogInterface.OnDismissListener {
  @Override
  public final void onDismiss(DialogInterface dialog) {
    // Every dismissal of the dialog, whatever caused it, reports onClose.
    if (callback != null) {
      callback.onClose();
    }
  }

  GuideWithdrawDismissListener(DialogHelper.RewardCallback rewardcallback) {
    callback = rewardcallback;
  }

  final DialogHelper.RewardCallback callback;
}
