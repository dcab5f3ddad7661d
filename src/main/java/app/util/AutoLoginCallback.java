/*
 * Handles the response to the auto-login request that AccountManager.login() sends with the saved
 * yid. When code is 1 it copies the returned identity into AccountManager and saves it only if the
 * yid changed. It then requests the behaviors config and a full profile refresh through
 * updateUserInfo(). Any other code logs the account out, so the next login() goes to tourist
 * login. Both success and error clear autoLoginInProgress, so a later login() can send the request
 * again.
 */
package app.util;

import android.text.TextUtils;

import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;

import org.json.JSONObject;

/**
 * 功能：自动登录回调
 */
public final class AutoLoginCallback extends BaseCallback<String> {
    final int retryType;

    final AccountManager accountManager;
    final int retryCode;

    public AutoLoginCallback(final AccountManager accountManager) {
        this.accountManager = accountManager;
        this.retryCode = -1;
        this.retryType = -1;
    }

    @Override
    public final void onSuccess(final String s) {
        super.onSuccess(s);
        // Cleared before parsing, so a bad body cannot leave auto-login blocked.
        this.accountManager.autoLoginInProgress.set(false);
        try {
            Logger.logDebugWithTag(AccountManager.TAG, "autoLogin onSuccess result=" + String.valueOf(s));
            final JSONObject jsonObject = new JSONObject(s);
            final int int1 = jsonObject.getInt("code");
            final String string = jsonObject.getString("message");
            // Set once the code and message have been parsed, whether or not login succeeded.
            this.accountManager.autoLoginDone = true;
            if (int1 == 1) {
                final String string2 = jsonObject.getJSONObject("data").getString("yid");
                AccountManager.userName = jsonObject.getJSONObject("data").getString("user_name");
                AccountManager.userId = jsonObject.getJSONObject("data").getString("user_id");
                // Defaults to false when "is_tourist" is absent.
                this.accountManager.isTourists = jsonObject.optJSONObject("data").optBoolean("is_tourist");
                // The cookie and storage are updated only when the server returns a different yid.
                // The name and id above change in memory either way and are saved later by
                // updateUserInfo().
                if (!TextUtils.equals((CharSequence)AccountManager.yid, (CharSequence)string2)) {
                    AccountManager.setYid(string2);
                    AccountManager.saveAccount(string2, AccountManager.userName, AccountManager.userId);
                }
                this.accountManager.loginFlag = true;
                AppConfig.requestBehaviorsConfig((AppConfig.ShareUrlCallback)null);
                this.accountManager.updateUserInfo((AccountManager.UpdateListener)null);
                if (this.accountManager.loginListener != null) {
                    final AccountManager.LoginStateListener loginListener = this.accountManager.loginListener;
                }
            }
            else {
                if (this.accountManager.loginListener != null) {
                    final AccountManager.LoginStateListener loginListener2 = this.accountManager.loginListener;
                }
                Logger.logDebugWithTag("autoLogin failed", string);
                // Clears the saved identity, so the next login() sends a tourist login instead.
                this.accountManager.logout();
            }
        }
        catch (Exception ex) {}
    }

    @Override
    public final void onError(final ApiException ex) {
        super.onError(ex);
        // A request error does not log out; the saved yid stays, so the next login() tries
        // auto-login again.
        this.accountManager.autoLoginInProgress.set(false);
        Logger.logDebugWithTag(AccountManager.TAG, "autoLogin onError e=" + ex.getMessage());
        if (this.accountManager.loginListener != null && this.accountManager.context != null) {
            final AccountManager.LoginStateListener loginListener = this.accountManager.loginListener;
            this.accountManager.context.getString(R.string.error_unknown);
        }
    }
}
