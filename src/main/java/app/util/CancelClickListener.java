/*
 * Holds the dialog's shared Result and writes false to it on click before closing the dialog.
 */
package app.util;

import android.content.DialogInterface;

/**
 * Negative-button listener: records a refusal, which still releases anyone waiting on the result.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog.Result result;

    CancelClickListener(ConfirmDialog.Result result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface _dialog, int _which) {
        result.setConfirmed(false);
        // Dismissing after the write means the dialog closes with the result already set.
        _dialog.dismiss();
    }
}
