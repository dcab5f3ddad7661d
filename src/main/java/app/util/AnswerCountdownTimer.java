/*
 * Updates a dialog's seconds label once per second from the shared static DialogHelper.countdown,
 * which every tick reads and then decrements. The timer itself practically never finishes, so
 * something outside must cancel it, as CountdownDismissListener does when the dialog is dismissed.
 */
package app.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

// package-private
final class AnswerCountdownTimer extends CountDownTimer {
    final AnswerEntity entity;
    final TextView view;
    
    AnswerCountdownTimer(TextView txtView, AnswerEntity answerEntity) {
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so the label stops because the
        // counter goes negative, not because the timer ends.
        super(Integer.MAX_VALUE, 1000L);
        view = txtView;
        entity = answerEntity;
    }

    @Override
    public final void onFinish() {}

    @Override
    public final void onTick(long millisUntilFinished) {
        if (DialogHelper.countdown < 0) {
            return;
        }
        view.setText(String.format("%ds", DialogHelper.countdown));
        // At zero the seconds label is replaced by the configured button text, if any. Countdown
        // then goes to -1, and later ticks are ignored.
        if (DialogHelper.countdown == 0 && !TextUtils.isEmpty(entity.getDialog_info().getPBtnsInfo().getDescs())) {
            view.setText(entity.getDialog_info().getPBtnsInfo().getDescs());
        }
        DialogHelper.countdown--;
    }
}
