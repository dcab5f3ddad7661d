/*
 * Collects parameters, lets a subclass turn them into an OkHttp Request, and runs it
 * asynchronously on the shared client. Results arrive on OkHttp's background threads and are
 * posted to the main looper. There the callback gets the body string or an ApiException, unless
 * the call was cancelled through the returned RequestDisposable.
 */
package com.appbox.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.RequestDisposable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能：请求基类，参数链式设置，execute 异步发出并在主线程回调
 */
public abstract class BaseRequest {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final String url;
    /**
     * Insertion-ordered: setting a key again replaces its value but keeps its first position.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(Map<String, String> map) {
        if (map != null) {
            // A null map is ignored; its entries overwrite keys already set.
            params.putAll(map);
        }
        return this;
    }

    protected abstract Request buildRequest();

    @SuppressWarnings("unchecked")
    public <T> RequestDisposable execute(final SimpleCallBack<T> callBack) {
        // Each execute makes a new Call from buildRequest, so the same request object can be run
        // again. A malformed URL throws here, on the caller's thread.
        final Call call = RetrofitHttpManager.getOkHttpClient().newCall(buildRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // An IOException without a message gives the text null through String.valueOf.
                deliver(null, new ApiException(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    // The whole body is read here on OkHttp's thread, before the switch to the
                    // main thread. The finally block closes the response on every path.
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        deliver(body, null);
                    } else {
                        deliver(null, new ApiException(response.code(), response.message()));
                    }
                } catch (IOException e) {
                    deliver(null, new ApiException(-1, String.valueOf(e.getMessage())));
                } finally {
                    response.close();
                }
            }

            private void deliver(final String body, final ApiException error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked on the main thread. So dispose called after the
                        // reply arrived, but before this runs, still suppresses the callback.
                        if (call.isCanceled() || callBack == null) {
                            return;
                        }
                        if (error != null) {
                            callBack.onError(error);
                        } else {
                            // The body is always a String, so T must be String or a supertype such
                            // as Object.
                            callBack.onSuccess((T) body);
                        }
                    }
                });
            }
        });
        return new RequestDisposable() {
            @Override
            public void dispose() {
                call.cancel();
            }
        };
    }
}
