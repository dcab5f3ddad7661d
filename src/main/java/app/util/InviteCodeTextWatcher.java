/*
 * Sends the invite code field's text to the server for checking after each edit. It passes itself
 * to InviteCodeCheckCallback, so the reply can update the five views it holds: status icon,
 * success text, error text, input and confirm button. The before and on change hooks only write
 * debug logs.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;

/**
 * Watches the invite code field and checks it with the server. The views are updated by the
 * response callback.
 */
final class InviteCodeTextWatcher implements TextWatcher {
  @Override
  public final void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    Logger.logDebugWithTag("DialogHelper", "beforeTextChanged i=" + i1 + "charSequence=" + charSequence.toString());
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    Logger.logDebugWithTag("DialogHelper", "onTextChanged i=" + i1 + "charSequence=" + charSequence.toString());
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    Logger.logDebugWithTag("DialogHelper", "editable.length=" + editable.length() + "content=" + editable.toString());
    // A check is sent on every edit once the text is longer than 4 characters, so each keystroke
    // from the fifth character on sends one. Nothing is sent for 4 or fewer.
    if (editable.length() > 4) {
      ((PostRequest) RetrofitHttpManager.post("http://api.example/us/behaviors/check_invite_code").params("invite_code", editable.toString())).execute(new InviteCodeCheckCallback(this));
    }
  }

  /**
   * The order of arguments matters because three are TextViews: icon, success text, error text,
   * input, then confirm button; swapping the TextViews still compiles but puts messages in the
   * wrong views.
   */
  InviteCodeTextWatcher(ImageView imageview, TextView textview, TextView textview1, EditText edittext, TextView textview2) {
    statusIcon = imageview;
    successText = textview;
    errorText = textview1;
    codeInput = edittext;
    confirmButton = textview2;
  }

  /**
   * The callback disables this field after an accepted code, which ends edits from the user and so
   * ends further checks.
   */
  final EditText codeInput;

  final TextView confirmButton;

  final TextView errorText;

  final ImageView statusIcon;

  final TextView successText;
}
