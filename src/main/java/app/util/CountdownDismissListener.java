package app.util;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.ImageView;

// package-private
final class CountdownDismissListener implements DialogInterface.OnDismissListener {
    final CountDownTimer val$timer;
    final ImageView val$view;
    
    CountdownDismissListener(CountDownTimer countDownTimer, ImageView imageView) {
        val$timer = countDownTimer;
        val$view = imageView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (val$timer != null) {
            val$timer.cancel();
        }
        if (val$view != null) {
            val$view.clearAnimation();
        }
    }
}
