// Stand-in for the TradPlus SDK core (not served here): fires a tracking URL and forgets it.
package com.tradplus.ads.network;

import android.content.Context;
import android.text.TextUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.tradplus.ads.common.event.BaseEvent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class TrackingRequest {
    private TrackingRequest() {
    }

    public static void makeTrackingHttpRequest(String url, Context context, BaseEvent.Name name) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RetrofitHttpManager.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
