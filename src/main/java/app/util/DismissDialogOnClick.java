/*
 * Click listener that closes the dialog it was built with, so the dialog passed in must be
 * non-null.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

// package-private
final class DismissDialogOnClick implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogOnClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
