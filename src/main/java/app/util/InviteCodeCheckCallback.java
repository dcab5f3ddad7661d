/*
 * Handles the server's reply to an invite code check by updating the views held by the
 * InviteCodeTextWatcher that sent the check. The reply is parsed as JSON. Code 1 shows its message
 * as a success, and any other code shows it as an error. In both cases the status icon becomes
 * visible and gets a fresh retry listener that holds the parsed reply.
 */
package app.util;

import android.view.View;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;

import org.json.JSONObject;

final class InviteCodeCheckCallback extends SimpleCallBack {
  @Override
  public final void onSuccess(Object o1) {
    JSONObject jsonobject;
    // The result is cast to String. A cast or JSON parse failure throws before any view changes,
    // and the catch below swallows it, so the screen stays as it was.
    String s = (String) o1;
    try {
      Logger.logDebugWithTag("DialogHelper", "check code=" + s);
      jsonobject = new JSONObject(s);
      watcher.statusIcon.setVisibility(View.VISIBLE);
      // Acceptance locks the input and enables confirm. A rejection leaves the input editable so
      // the user can retry.
      if (jsonobject.optInt("code") == 1) {
        watcher.successText.setText(jsonobject.optString("message"));
        watcher.successText.setVisibility(View.VISIBLE);
        watcher.errorText.setVisibility(View.INVISIBLE);
        watcher.statusIcon.setBackgroundResource(R.drawable.invite_right);
        watcher.codeInput.setEnabled(false);
        watcher.confirmButton.setEnabled(true);
      } else {
        watcher.errorText.setText(jsonobject.optString("message"));
        watcher.successText.setVisibility(View.INVISIBLE);
        watcher.errorText.setVisibility(View.VISIBLE);
        watcher.statusIcon.setBackgroundResource(R.drawable.invite_error);
      }
      watcher.statusIcon.setOnClickListener(new InviteCodeRetryListener(this, jsonobject));
      return;
    } catch (Exception exception) {
      return;
    }
  }

  /**
   * Network and API errors change nothing on screen.
   */
  @Override
  public final void onError(ApiException e) {

  }

  InviteCodeCheckCallback(final InviteCodeTextWatcher watcher) {
    super();
    this.watcher = watcher;
  }

  final InviteCodeTextWatcher watcher;
}
