/*
 * Unlike ConfirmCallbackClickListener, this listener runs no action before the result is set.
 */
package app.util;

import android.content.DialogInterface;

/**
 * Positive-button listener: records a confirmation and releases anyone waiting on the result.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog.Result result;

    ConfirmClickListener(ConfirmDialog.Result result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface _dialog, int _which) {
        result.setConfirmed(true);
        // Dismissal comes after the write, so this click never closes the dialog before the result
        // is set.
        _dialog.dismiss();
    }
}
