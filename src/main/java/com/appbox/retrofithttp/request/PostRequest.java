/*
 * Builds a POST body from one of three sources in fixed order: an explicit RequestBody, else the
 * JSON string, else the form parameters. The params overrides only narrow the return type, so a
 * chain keeps access to upJson and requestBody.
 */
package com.appbox.retrofithttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 功能：POST 请求：requestBody 给出的正文，或 upJson 的 JSON，或表单参数
 */
public class PostRequest extends BaseRequest {
    private String json;
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public PostRequest params(String key, String value) {
        super.params(key, value);
        return this;
    }

    @Override
    public PostRequest params(Map<String, String> map) {
        super.params(map);
        return this;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request buildRequest() {
        RequestBody body;
        // When requestBody or json is set, params are not sent at all.
        if (requestBody != null) {
            body = requestBody;
        } else if (json != null) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field, e.g. params("a", null) gives a=.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
