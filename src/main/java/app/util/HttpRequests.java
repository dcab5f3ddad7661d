/*
 * Sends a JSON POST and blocks the calling thread until it finishes. The call runs on a copy of
 * the shared OkHttp client with its own call timeout, and the method returns the status code and
 * body text, or null after logging any failure.
 */
package app.util;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Bid requests, on the app's HTTP client.
 */
public final class HttpRequests {
    /** Posts the JSON body and waits for the answer; null when the request fails. */
    public static HttpResponse post(String url, int timeoutMillis, String body) {
        Request request = new Request.Builder().url(url).header("User-Agent", SdkContext.userAgent)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        // newBuilder shares the base client's pool and settings, and the timeout applies only to
        // this call; try-with-resources closes the response after its body is read.
        try (Response response = RetrofitHttpManager.getOkHttpClient().newBuilder()
                .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build().newCall(request).execute()) {
            return new HttpResponse(response.code(), response.body() == null ? "" : response.body().string());
        } catch (Exception e) {
            SdkLog.error("HttpRequests", "Bid request failed", e);
            return null;
        }
    }
}
