package app.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvalix.answer.home.answer.entity.AnswerEntity;

final class DialogHelper$17 extends CountDownTimer {
  @Override
  public final void onTick(long l) {
    if (DialogHelper.countdown < 0) {
      return;
    } else {
      textView.setText(String.format("%ds", new Object[]{Integer.valueOf(DialogHelper.countdown)}));
      // At zero the seconds label is replaced by the configured button text, if any. Countdown
      // then goes to -1, and later ticks are ignored.
      if (DialogHelper.countdown == 0 && !TextUtils.isEmpty(answer.getDialog_info().getPBtnsInfo().getDescs())) {
        textView.setText(answer.getDialog_info().getPBtnsInfo().getDescs());
      }
      DialogHelper.countdown--;
      return;
    }
  }

  @Override
  public final void onFinish() {
  }

  DialogHelper$17(TextView textview, AnswerEntity answerentity) {
    super(2147483647L, 1000L);
    textView = textview;
    answer = answerentity;
  }

  final AnswerEntity answer;

  final TextView textView;
}
