/*
 * Shows the static DialogHelper.countdown as text such as 3s, lowering it by one each second, and
 * swaps the text for the done icon once it reaches zero. The timer reads and changes that shared
 * field, so whoever sets the field controls where the count starts.
 */
package app.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Ticks once per second on the shared DialogHelper.countdown. The max-int duration means it runs
 * until cancelled, so onFinish effectively never fires.
 */
final class LevelRewardCountdownTimer extends CountDownTimer {
  @Override
  public final void onTick(long l) {
    if (DialogHelper.countdown < 0) {
      return;
    }
    countdownText.setText(String.format("%ds", DialogHelper.countdown));
    // At zero the done icon replaces the number. The decrement below makes countdown -1, so later
    // ticks stop at the guard.
    if (DialogHelper.countdown <= 0) {
      countdownText.setVisibility(View.GONE);
      doneIcon.setVisibility(View.VISIBLE);
    }
    DialogHelper.countdown--;
  }

  @Override
  public final void onFinish() {
  }

  LevelRewardCountdownTimer(TextView textView, ImageView imageView) {
    // CountDownTimer ticks once at start and then every 1000 ms, so each tick removes one second.
    super(Integer.MAX_VALUE, 1000L);
    countdownText = textView;
    doneIcon = imageView;
  }

  final TextView countdownText;

  final ImageView doneIcon;
}
