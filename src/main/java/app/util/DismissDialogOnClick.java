package app.util;

import android.app.Dialog;
import android.view.View;

// package-private
final class DismissDialogOnClick implements View.OnClickListener {
    final Dialog val$dialog;

    DismissDialogOnClick(Dialog dialog) {
        val$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        val$dialog.dismiss();
    }
}
