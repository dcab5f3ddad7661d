/*
 * Click handler for the invite status icon. It holds the check callback, which gives it the
 * watcher's views, and the reply it was built from.
 */
package app.util;

import android.view.View;

import org.json.JSONObject;

final class InviteCodeRetryListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Tapping the icon after a rejected code clears the input, hides the error (INVISIBLE, keeps
    // its space) and removes the icon (GONE). After an accepted code, taps do nothing.
    if (result.optInt("code") != 1) {
      // Clearing the text fires afterTextChanged with length 0, which is not above 4, so no new
      // check is sent.
      callback.watcher.codeInput.setText("");
      callback.watcher.errorText.setVisibility(View.INVISIBLE);
      callback.watcher.statusIcon.setVisibility(View.GONE);
    }
  }

  InviteCodeRetryListener(final InviteCodeCheckCallback callback, JSONObject jsonobject) {
    this.callback = callback;
    result = jsonobject;
  }

  final InviteCodeCheckCallback callback;

  final JSONObject result;
}
