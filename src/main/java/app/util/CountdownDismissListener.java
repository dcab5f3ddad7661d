/*
 * Dismiss listener that releases a countdown dialog's running timer and icon animation. Both
 * references are optional, so a dialog built without either one can still use it.
 */
package app.util;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.ImageView;

// package-private
final class CountdownDismissListener implements DialogInterface.OnDismissListener {
    final CountDownTimer timer;
    final ImageView view;
    
    CountdownDismissListener(CountDownTimer countDownTimer, ImageView imageView) {
        timer = countDownTimer;
        view = imageView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Cancels the never-ending countdown and stops the icon animation however the dialog is
        // dismissed.
        if (timer != null) {
            timer.cancel();
        }
        if (view != null) {
            view.clearAnimation();
        }
    }
}
