package app.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

// package-private
final class AnswerCountdownTimer extends CountDownTimer {
    final AnswerEntity val$entity;
    final TextView val$view;
    
    AnswerCountdownTimer(TextView txtView, AnswerEntity answerEntity) {
        super(Integer.MAX_VALUE, 1000L);
        val$view = txtView;
        val$entity = answerEntity;
    }

    @Override
    public final void onFinish() {}

    @Override
    public final void onTick(long millisUntilFinished) {
        if (DialogHelper.countdown < 0) {
            return;
        }
        val$view.setText(String.format("%ds", new Object[]{Integer.valueOf(DialogHelper.countdown)}));
        if (DialogHelper.countdown == 0 && !TextUtils.isEmpty(val$entity.getDialog_info().getPBtnsInfo().getDescs())) {
            val$view.setText(val$entity.getDialog_info().getPBtnsInfo().getDescs());
        }
        DialogHelper.countdown--;
    }
}
