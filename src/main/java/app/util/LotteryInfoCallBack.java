/*
 * Handles the prize-list response. When the JSON code is 1, it parses data.info with Gson into
 * prize entries and stores them in LotteryInfoCache, then logs the raw response. Any parse error
 * is swallowed and leaves the cache as it was, and onError does nothing.
 */
package app.util;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalix.answer.lottery.LotteryInfoEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LotteryInfoCallBack extends SimpleCallBack {

    @Override
    public final void onSuccess(Object result) {
        String response = (String) result;

        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") == 1) {
                JSONObject data = json.optJSONObject("data");
                // The anonymous TypeToken subclass carries the generic list type through to Gson.
                Type type = (new TypeToken<ArrayList<LotteryInfoEntity>>() {
                }).getType();
                List<LotteryInfoEntity> infos = (new Gson()).fromJson(data.optJSONArray("info").toString(), type);
                LotteryInfoCache.infos = infos;
            }
        } catch (Exception e) {
        }

        Logger.logDebugWithTag("LOTTERY_URL", "result=" + response);
    }

    @Override
    public final void onError(ApiException e) {
    }
}
