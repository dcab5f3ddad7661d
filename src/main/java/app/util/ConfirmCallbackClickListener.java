/*
 * Positive-button handler that also runs an action supplied by the caller.
 */
package app.util;

import android.content.DialogInterface;

/**
 * Runs the callback before recording a confirmation, so waiters resume only after the callback has
 * finished.
 */
final class ConfirmCallbackClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog.Callback callback;
    final ConfirmDialog.Result result;

    ConfirmCallbackClickListener(ConfirmDialog.Callback callback, ConfirmDialog.Result result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface _dialog, int _which) {
        // If the callback throws, both the confirmation and the dismiss are skipped.
        callback.run();
        result.setConfirmed(true);
        _dialog.dismiss();
    }
}
