/*
 * Starts a withdrawal. It logs a "pre" event, logs the open ID for debugging, rejects non-positive
 * amounts and rapid repeat clicks, then posts the amount with WithdrawCallback handling the reply.
 * logWithdrawEvent is shared with that callback, and every call here passes type "wx" and
 * userPrefName as the source.
 */
package app.util;

import android.app.Activity;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;

import java.util.HashMap;

public final class WithdrawHelper {

    /**
     * Sent as withdraw_from on every withdrawal event.
     */
    static String userPrefName = "p_user";

    /**
     * Maps the arguments to withdraw_* keys. Any exception while reporting is printed and
     * swallowed.
     */
    static void logWithdrawEvent(String event, String type, String money, String error, String code, boolean success, String from) {
        try {
            HashMap<String, String> params = new HashMap();
            params.put("withdraw_money", money);
            params.put("withdraw_error", error);
            params.put("withdraw_type", type);
            params.put("withdraw_success", String.valueOf(success));
            params.put("withdraw_from", from);
            params.put("withdraw_code", code);
            EventTracker.reportEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void withdraw(final Activity activity, final double amount) {

            // Logged before validation, so rejected attempts are recorded too.
            logWithdrawEvent("u_click_withdraw_pre", "wx", String.valueOf(amount), "", "", false, userPrefName);
            AccountManager.getInstance();
            // The open ID is only logged here and is not part of the request.
            String weixinId = AccountManager.getWechatOpenId();
            Logger.logDebugWithTag("WithdrawReuqestUtils", "weixinId=".concat(String.valueOf(weixinId)));
            // 提现金额大于0
            if (amount <= 0) {
                return;
            }
            // No request is sent while ClickGuard.isFastClick() returns true.
            if (ClickGuard.isFastClick()) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            // The double is sent as text, so 5 becomes "5.0".
            params.put("amount", String.valueOf(amount));

            String url = "https://music.example/us/behaviors/cash_out";
            ((PostRequest) RetrofitHttpManager.post(url).params(params)).execute(new WithdrawCallback(amount, activity));
        }
    }
