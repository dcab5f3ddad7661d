/*
 * Keeps one in-memory cookie store, name to value, shared by every host. The jar saves each cookie
 * a server sends and attaches every stored cookie to every outgoing request. Callers can also add
 * or remove cookies by hand, and nothing is persisted, so the store empties with the process.
 */
package com.appbox.retrofithttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 功能：请求cookie，服务器下发的与手动添加的cookie随每个请求发出
 */
public final class CookieUtils {
    private static final Map<String, String> cookies = new LinkedHashMap<>();

    static final CookieJar COOKIE_JAR = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie cookie : list) {
                // Only name and value are kept; domain, path and expiry are dropped. A cookie that
                // arrives with an empty value deletes the stored one.
                addCookie(cookie.name(), cookie.value());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            // The list is built under the lock, so a concurrent addCookie cannot change the map
            // while it is being iterated.
            synchronized (cookies) {
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    // Each cookie is stamped with the host of the request being sent, so it
                    // matches whichever host is called.
                    list.add(new Cookie.Builder().name(entry.getKey()).value(entry.getValue()).domain(url.host()).build());
                }
            }
            return list;
        }
    };

    private CookieUtils() {
    }

    public static void addCookie(String name, String value) {
        synchronized (cookies) {
            if (value == null || value.length() == 0) {
                cookies.remove(name);
            } else {
                cookies.put(name, value);
            }
        }
    }

    public static void removeCookie(String name) {
        synchronized (cookies) {
            cookies.remove(name);
        }
    }
}
