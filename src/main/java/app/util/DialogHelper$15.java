package app.util;

import android.content.DialogInterface;
import android.widget.ImageView;

final class DialogHelper$15 implements DialogInterface.OnDismissListener {
  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (view != null) {
      view.clearAnimation();
    }
  }

  DialogHelper$15(ImageView imageview) {
    view = imageview;
  }

  final ImageView view;
}
