package app.util;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.ImageView;

final class DialogHelper$12 implements DialogInterface.OnDismissListener {
  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (timer != null) {
      timer.cancel();
    }
    if (view != null) {
      view.clearAnimation();
    }
  }

  DialogHelper$12(CountDownTimer countdowntimer, ImageView imageview) {
    timer = countdowntimer;
    view = imageview;
  }

  final CountDownTimer timer;

  final ImageView view;
}
