/*
 * Click listener that dismisses the VideoProgressDialog it was given; VideoProgressDialog attaches
 * it to its close icon.
 */
package app.util;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  final VideoProgressDialog dialog;

  CloseClickListener(VideoProgressDialog videoProgressDialog) {
    this.dialog = videoProgressDialog;
  }

  @Override public void onClick(View view) {
    dialog.dismiss();
  }
}
