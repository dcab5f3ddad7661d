/*
 * Stops the animation on the given image view when a dialog is dismissed; with a null view it does
 * nothing.
 */
package app.util;

import android.content.DialogInterface;
import android.widget.ImageView;

final class ComboDismissListener implements DialogInterface.OnDismissListener {
  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (view != null) {
      view.clearAnimation();
    }
  }

  ComboDismissListener(ImageView imageview) {
    view = imageview;
  }

  final ImageView view;
}
