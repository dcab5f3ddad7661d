/*
 * Handles the response to the tourist-login request that login() sends when no saved account
 * counts as logged in. Its success path matches auto-login, with three differences: isTourists is
 * forced to true, listeners are told of a state change, and failure only logs. It does not touch
 * autoLoginInProgress, because only auto-login sets it.
 */
package app.util;

import android.text.TextUtils;

import com.appbox.retrofithttp.exception.ApiException;

import org.json.JSONObject;

/**
 * 功能：游客登录回调
 */
public final class TouristsLoginCallback extends BaseCallback<String> {
    final AccountManager accountManager;

    public TouristsLoginCallback(final AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public final void onSuccess(final String s) {
        super.onSuccess(s);
        try {
            Logger.logDebugWithTag(AccountManager.TAG, "touristsLogin onSuccess result=" + String.valueOf(s));
            final JSONObject jsonObject = new JSONObject(s);
            final int int1 = jsonObject.getInt("code");
            final String string = jsonObject.getString("message");
            if (int1 == 1) {
                final String string2 = jsonObject.getJSONObject("data").getString("yid");
                AccountManager.userName = jsonObject.getJSONObject("data").getString("user_name");
                AccountManager.userId = jsonObject.getJSONObject("data").getString("user_id");
                // Forced to true here. The later updateUserInfo() call overwrites it from
                // "is_tourists".
                this.accountManager.isTourists = true;
                // Like auto-login, the cookie and storage change only when the returned yid
                // differs from the current one.
                if (!TextUtils.equals((CharSequence)AccountManager.yid, (CharSequence)string2)) {
                    AccountManager.setYid(string2);
                    AccountManager.saveAccount(string2, AccountManager.userName, AccountManager.userId);
                }
                this.accountManager.loginFlag = true;
                AppConfig.requestBehaviorsConfig((AppConfig.ShareUrlCallback)null);
                this.accountManager.updateUserInfo((AccountManager.UpdateListener)null);
                // Tells listeners that the login state changed; updateUserInfo() will later send
                // updateAccountInfo() on its own.
                this.accountManager.notifyAccountChanged(true, false);
                if (this.accountManager.loginListener != null) {
                    final AccountManager.LoginStateListener loginListener = this.accountManager.loginListener;
                }
            }
            else {
                if (this.accountManager.loginListener != null) {
                    final AccountManager.LoginStateListener loginListener2 = this.accountManager.loginListener;
                }
                // A code other than 1 only logs the message and leaves all account state
                // unchanged.
                Logger.logDebugWithTag("touristsLogin failed", string);
            }
        }
        catch (Exception ex) {
            Logger.logDebugWithTag("touristsLogin failed", ex.getMessage());
        }
    }

    @Override
    public final void onError(final ApiException ex) {
        super.onError(ex);
        Logger.logDebugWithTag(AccountManager.TAG, "touristsLogin onError e=" + ex.getMessage());
    }
}
