/*
 * Entry point for HTTP calls: post and get return request builders. Every request they execute
 * runs on one lazily built OkHttpClient. That client shares CookieUtils' cookie jar and applies
 * ServerInterceptor, which can point all traffic at another server.
 */
package com.appbox.retrofithttp;

import android.content.Context;

import com.appbox.retrofithttp.request.GetRequest;
import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.box.BaseApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能：网络请求入口，post/get 返回可链式设置参数的请求
 */
public final class RetrofitHttpManager {
    /**
     * System property naming the server that answers for every host the app calls
     * (for example http://127.0.0.1:8765); unset, the URLs go out as written.
     */
    public static final String SERVER_PROPERTY = "app.server";

    private static OkHttpClient client;

    private RetrofitHttpManager() {
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            // Built on the first call and then reused, so all requests share its connection pool,
            // its timeouts (15 s connect, 30 s read) and its cookie jar.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(CookieUtils.COOKIE_JAR)
                    .addInterceptor(new ServerInterceptor())
                    .build();
        }
        return client;
    }

    /** Sends each request to the server named by {@link #SERVER_PROPERTY}, keeping path and query. */
    static final class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The property is read on every request, so setting or clearing it takes effect on the
            // next call without rebuilding the client.
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && server.length() > 0) {
                HttpUrl target = HttpUrl.get(server);
                // Only scheme, host and port change. For example, a property naming localhost port
                // 8765 sends a call for /us/question/info?x=1 on any host to that same path and
                // query on localhost:8765. Any path inside the property is ignored, and a
                // malformed value makes HttpUrl.get throw.
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
