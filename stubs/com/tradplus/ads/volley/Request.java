// Stand-in for the TradPlus SDK core (not served here)'s copy of Volley: a GET request run on the app's HTTP
// client (so the app's server setting points it at the stand-in server), answered on the main
// thread unless it was cancelled.
package com.tradplus.ads.volley;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class Request {
    private final String url;
    private volatile boolean canceled;

    protected Request(String url) {
        this.url = url;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    /** The answer of a 200 response. */
    protected abstract void deliverResponse(String body) throws Exception;

    protected abstract void deliverError(VolleyError error);

    void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        // Always a GET with no cache or retry policy, unlike Volley's requests.
        RetrofitHttpManager.getOkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    if (!canceled) {
                        deliverError(new VolleyError(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(() -> {
                    if (canceled) {
                        return;
                    }
                    // Only status 200 counts as success here, while Volley's network layer accepts
                    // any 2xx status; any other code reaches deliverError with just the status.
                    if (code != 200) {
                        deliverError(new VolleyError(new NetworkResponse(code)));
                        return;
                    }
                    try {
                        deliverResponse(body);
                    } catch (Exception e) {
                        deliverError(new VolleyError(e));
                    }
                });
            }
        });
    }
}
