// Stand-in for the TradPlus SDK core (not served here): fetches an ad unit's config from the config server (api.adconfig.example, or the one
// TradPlus.getConfig_server() names) with the app's HTTP client, so that the app's server setting
// points it at the stand-in server, and keeps each answer in the bundled ConfigCache until it
// expires. The answer comes on the main thread.
package com.tradplus.ads.mobileads.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.mobileads.AdConfUrlGenerator;
import com.tradplus.ads.mobileads.ConfigCache;
import com.tradplus.ads.network.OnConfigListener;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.volley.NetworkResponse;
import com.tradplus.ads.volley.VolleyError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ConfigLoader {
    private static final String HOST = "api.adconfig.example";
    private final Context context;
    private final String unitId;
    private OnConfigListener listener;

    public ConfigLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setOnConfigListener(OnConfigListener listener) {
        this.listener = listener;
    }

    public void requestConfig() {
        requestConfig(false);
    }

    /** With useCache, a config saved for the unit that has not expired answers without a request. */
    public void requestConfig(boolean useCache) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (useCache) {
            final ConfigResponse cached = ConfigCache.getInstance().getCachedConfig(context, unitId);
            if (cached != null && System.currentTimeMillis() - cached.getCreateTime() < cached.getExpires() * 1000) {
                main.post(() -> listener.onSuccess(cached));
                return;
            }
        }
        String url = new AdConfUrlGenerator(context, useCache).withAdUnitId(unitId).generateUrlString(HOST);
        RetrofitHttpManager.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailed(new VolleyError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(() -> {
                    if (code != 200) {
                        listener.onFailed(new VolleyError(new NetworkResponse(code)));
                        return;
                    }
                    ConfigResponse config = JSONHelper.parseObject(body, ConfigResponse.class);
                    config.create_time = System.currentTimeMillis();
                    if (config.getStatus() == 0) {
                        ConfigCache.getInstance().saveConfigResponse(context, unitId, config);
                    }
                    listener.onSuccess(config);
                });
            }
        });
    }
}
