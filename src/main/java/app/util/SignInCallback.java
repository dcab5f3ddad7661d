/*
 * Shows the server's answer to a sign-in request as a toast and, on success, posts a task-refresh
 * event and asks AccountManager to update the user info with a null argument. Any parse failure or
 * request error shows the generic network-error string instead.
 */
package app.util;

import android.content.Context;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;
import com.lannevel.box.message.TaskRefreshMessageEvent;

import org.json.JSONObject;

/**
 * 功能：签到结果：成功时提示并刷新任务页与账户，失败时提示服务器给出的原因
 */
public class SignInCallback extends SimpleCallBack<String> {
    final Context context;

    public SignInCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            ToastUtils.show(context, json.optString("message"));
            // Only code 1 counts as success. The message is shown before this check, so a refused
            // sign-in still shows the server's reason.
            if (json.optInt("code") == 1) {
                AppEventBus.getInstance().post(new TaskRefreshMessageEvent());
                AccountManager.getInstance().updateUserInfo(null);
            }
        } catch (Exception e) {
            // This also catches a non-JSON body, so a malformed answer looks like a network error
            // to the user.
            ToastUtils.show(context, R.string.net_error);
        }
    }

    @Override
    public void onError(ApiException e) {
        ToastUtils.show(context, R.string.net_error);
    }
}
