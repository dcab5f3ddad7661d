/*
 * Handles the server reply to an ad-reward report: parses the JSON string and, when its code is 1,
 * refreshes the account's user info and shows the daily reward toast with the raw reply. Other
 * codes, parse failures and network errors are ignored.
 */
package app.util;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import org.json.JSONObject;

final class AdRewardCallBack extends SimpleCallBack {
    final PageEventTracker.AdRewardListener listener;

    AdRewardCallBack() {
        PageEventTracker.AdRewardListener listener = null;
        this.listener = listener;
    }
    @Override
    public void onSuccess(Object result) {
        String jsonResult = (String) result;
        try {
            JSONObject jsonObject=new JSONObject(jsonResult);
            int code=jsonObject.optInt("code");
            if (code==1){
                AccountManager.getInstance().updateUserInfo(null);
                DialogHelper.showDailyRewardToast(jsonResult);
            }
        } catch (Exception e){

        }
    }

    @Override
    public void onError(ApiException e) {

    }
}
