/*
 * Button handler bound to a single dialog. A press closes that dialog and leads nowhere else.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

final class WithdrawLeftClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Only dismisses the dialog; no callback is notified from this button.
    dialog.dismiss();
  }

  WithdrawLeftClickListener(Dialog dialog1) {
    dialog = dialog1;
  }

  final Dialog dialog;
}
