/*
 * Set up through its chained setters, then started with build. build runs one blocking GET on the
 * given executor, using the OkHttp client from RetrofitHttpManager. The RequestFuture is always
 * completed: with the body text and the success flag, or with null data and false on any
 * exception. Completion runs on the main thread unless setResponseOnMain(false) was called. cancel
 * aborts the call once it exists.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request on the app's HTTP client whose text answer completes a RequestFuture.
 */
public class NetRequest {
    private final String url;
    private final RequestFuture<String> future;
    private boolean responseOnMain = true;
    private boolean shouldCache = true;
    /**
     * Written on the executor thread and read by cancel on another thread, hence volatile. It
     * stays null until the task runs, so an earlier cancel has no effect.
     */
    private volatile Call call;

    public NetRequest(String url, RequestFuture<String> future) {
        this.url = url;
        this.future = future;
    }

    public NetRequest setResponseOnMain(boolean onMain) {
        responseOnMain = onMain;
        return this;
    }

    public NetRequest setShouldCache(boolean cache) {
        shouldCache = cache;
        return this;
    }

    /** Runs the request on the queue. */
    public void build(Executor queue) {
        queue.execute(() -> {
            NetResponse<String> result;
            Request.Builder builder = new Request.Builder().url(url);
            // With caching turned off, FORCE_NETWORK skips OkHttp's response cache; by default a
            // cached answer may be used.
            if (!shouldCache) {
                builder.cacheControl(CacheControl.FORCE_NETWORK);
            }
            call = RetrofitHttpManager.getOkHttpClient().newCall(builder.build());
            try (Response response = call.execute()) {
                // A non-2xx answer keeps its body but is marked unsuccessful. try-with-resources
                // closes the response either way.
                result = new NetResponse<>(response.body() == null ? null : response.body().string(), response.isSuccessful());
            } catch (Exception e) {
                // Any exception here, including the IOException from a cancelled call, yields null
                // data and false.
                result = new NetResponse<>(null, false);
            }
            final NetResponse<String> answer = result;
            if (responseOnMain) {
                new Handler(Looper.getMainLooper()).post(() -> future.complete(answer));
            } else {
                future.complete(answer);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
