/*
 * Builds a GET whose parameters are appended as encoded query parameters, in insertion order,
 * after any already in the URL.
 */
package com.appbox.retrofithttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 功能：GET 请求，参数拼在查询串上
 */
public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
