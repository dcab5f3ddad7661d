/*
 * Dismiss listener that calls dispose on the request handle it holds, if one was given, whenever
 * the dialog it is attached to closes.
 */
package app.util;

import android.content.DialogInterface;

final class DownloadDismissListener implements DialogInterface.OnDismissListener {
  final RequestDisposable disposable;

  public void onDismiss(DialogInterface dialogInterface) {
    if (disposable != null) {
      this.disposable.dispose();
    }
  }

  DownloadDismissListener(RequestDisposable disposable) {
    this.disposable = disposable;
  }
}
