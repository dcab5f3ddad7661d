/*
 * When the cash dialog closes, reports the withdrawn money as an event and posts a refresh event
 * with value 0 on the app event bus.
 */
package app.util;

import android.content.DialogInterface;

import com.lannevel.box.message.PersonRefreshMessageEvent;

import java.util.HashMap;

final class WithdrawDismissListener implements DialogInterface.OnDismissListener {

    final WithdrawCallback callback;

    WithdrawDismissListener(WithdrawCallback withdrawCallback) {
        callback = withdrawCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        HashMap<String, String> paramsA = new HashMap<>();
        paramsA.put("money", "" + callback.amount);
        EventTracker.reportEvent("u_click_withdraw_success_dialog", paramsA);
        AppEventBus.getInstance().post(new PersonRefreshMessageEvent(0));
    }

}
