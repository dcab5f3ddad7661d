package app.util;

import android.view.View;

import org.json.JSONObject;

final class DialogHelper$40$1$1 implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    // Tapping the icon after a rejected code clears the input, hides the error (INVISIBLE, keeps
    // its space) and removes the icon (GONE). After an accepted code, taps do nothing.
    if (result.optInt("code") != 1) {
      callback.watcher.codeInput.setText("");
      callback.watcher.errorText.setVisibility(4);
      callback.watcher.statusIcon.setVisibility(8);
    }
  }

  DialogHelper$40$1$1(final DialogHelper$40$1 callback, JSONObject jsonobject) {
    this.callback = callback;
    result = jsonobject;
  }

  final DialogHelper$40$1 callback;

  final JSONObject result;
}
