/*
 * Non-cancelable progress dialog with a message, a progress bar, a percentage label and a close
 * icon. Its views exist only after onCreate, which runs when the dialog is first shown. For that
 * reason setMessage keeps the text in pendingMessage, and onCreate applies it.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.box.R;

public final class VideoProgressDialog extends Dialog {
  private boolean cancelable = true;
  private String pendingMessage;
  private TextView messageView;
  private TextView percentageView;
  private ProgressBar progressBar;
  private View contentView;

  public VideoProgressDialog(Context context) {
    super(context, R.style.BaseDialog);
    // Overrides the true initializer, so every instance is non-cancelable. Back presses and
    // outside taps do not close it; only the close icon or code does.
    cancelable = false;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = getLayoutInflater();
    contentView = inflater.inflate(R.layout.dialog_video_progress, null);
    setContentView(contentView);
    setCancelable(cancelable);
    messageView = (TextView) contentView.findViewById(R.id.tvShow);
    progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
    percentageView = (TextView) contentView.findViewById(R.id.tvPercentage);
    messageView.setText(pendingMessage);

    findViewById(R.id.iv_dialog_close).setOnClickListener(new CloseClickListener(this));
  }

  public void setMessage(String message) {
    this.pendingMessage = message;
    if (messageView != null) {
      messageView.setText(message);
    }
  }

  /**
   * Unlike the message, a progress value set before the views exist is not kept. A value of
   * exactly 100 dismisses a showing dialog, which also runs any dismiss listener.
   */
  public void setProgress(int progress) {
    if (progress == 100 && isShowing()) {
      dismiss();
    }

    if (progressBar != null) {
      progressBar.setProgress(progress);
    }

    if (percentageView != null) {
      percentageView.setText(progress + "%");
    }
  }

  @Override public void dismiss() {
    super.dismiss();
  }
}
