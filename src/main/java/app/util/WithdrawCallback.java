/*
 * Handles the reply to a withdrawal POST. It reads code, message and data from the JSON body. Code
 * 1 or -9999 counts as success: user info is refreshed, a cash dialog built from data through Gson
 * is shown, and a success event is logged. Other codes log a failure and toast the server message.
 * Network errors toast a generic string. When the dialog is dismissed, WithdrawDismissListener
 * reads amount back from this callback.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.home.me.withdraw.CashSuccessEntity;

import org.json.JSONException;
import org.json.JSONObject;

final class WithdrawCallback extends SimpleCallBack {

    /**
     * Package-visible so WithdrawDismissListener can report it.
     */
    final double amount;
    final Activity activity;

    WithdrawCallback(double paramDouble, Activity activity) {
        amount = paramDouble;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        String result = (String) o;
        Logger.logDebugWithTag("WithdrawReuqestUtils", "toWithDraw onSuccess result=".concat(String.valueOf(result)));
        // An empty body returns silently, and no result event is logged.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt("code");
            String msg = json.optString("message");
            JSONObject data = json.optJSONObject("data");

            if (code == 1 || code == -9999) {
                AccountManager.getInstance().updateUserInfo(null);
                // With no data object, no dialog is shown, but the success event is still logged.
                CashSuccessEntity cashSuccessEntity = data == null ? null : new Gson().fromJson(data.toString(), CashSuccessEntity.class);
                if (cashSuccessEntity != null) {
                    Dialog cashDialog = DialogHelper.showAmazonCashDialog(activity, cashSuccessEntity);
                    cashDialog.setOnDismissListener(new WithdrawDismissListener(this));
                }
                WithdrawHelper.logWithdrawEvent("u_click_withdraw_result", "wx", "" + amount, msg, String.valueOf(code), true, WithdrawHelper.userPrefName);
            } else {
                WithdrawHelper.logWithdrawEvent("u_click_withdraw_result", "wx", "" + amount, msg, String.valueOf(code), false, WithdrawHelper.userPrefName);
                Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Malformed JSON is logged as a failure with an empty code.
            WithdrawHelper.logWithdrawEvent("u_click_withdraw_result", "wx", "" + amount, "json paser error", "", false, WithdrawHelper.userPrefName);
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(ApiException e) {
        Logger.logDebugWithTag("WithdrawReuqestUtils", "toWithDraw onError e=".concat(String.valueOf(e.getMessage())));
        ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
        WithdrawHelper.logWithdrawEvent("u_click_withdraw_result", "wx", "" + amount, e.getMessage(), "", false, WithdrawHelper.userPrefName);
    }

}
