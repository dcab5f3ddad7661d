package app.util;

import android.content.DialogInterface;

/**
 * Positive-button listener: records a confirmation and releases anyone waiting on the result.
 */
final class ConfirmDialog$1 implements DialogInterface.OnClickListener {
    final ConfirmDialog.Result result;

    ConfirmDialog$1(ConfirmDialog.Result result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface _dialog, int _which) {
        result.setConfirmed(true);
        _dialog.dismiss();
    }
}
