/*
 * Hands out one shared Gson instance, which Gson allows to be used across threads.
 */
package com.appbox.retrofithttp;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return gson;
    }
}
