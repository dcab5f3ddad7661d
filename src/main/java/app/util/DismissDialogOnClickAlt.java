package app.util;

import android.app.Dialog;
import android.view.View;

// package-private (val$dialog declared final)
final class DismissDialogOnClickAlt implements View.OnClickListener {
    final Dialog val$dialog;

    DismissDialogOnClickAlt(Dialog dialog) {
        val$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        val$dialog.dismiss();
    }
}
