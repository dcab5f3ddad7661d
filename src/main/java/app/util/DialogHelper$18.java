package app.util;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.ImageView;

final class DialogHelper$18 implements DialogInterface.OnDismissListener {
  @Override
  public final void onDismiss(DialogInterface dialog) {
    // Cancels the never-ending countdown and stops the icon animation however the dialog is
    // dismissed.
    if (timer != null) {
      timer.cancel();
    }
    if (view != null) {
      view.clearAnimation();
    }
  }

  DialogHelper$18(CountDownTimer countdowntimer, ImageView imageview) {
    timer = countdowntimer;
    view = imageview;
  }

  final CountDownTimer timer;

  final ImageView view;
}
