/*
 * Collects query parameters from a URL into a map. It scans the text before the first '#' and the
 * text after it separately, each from its own '?', and later duplicate keys overwrite earlier
 * ones.
 */
package app.util;

import android.net.Uri;

import java.util.HashMap;

/**
 * 功能：取出 URL 的参数，包括 '#' 之后那段里的参数（单页应用的路由参数）
 */
public final class UrlParamParser {
    private UrlParamParser() {
    }

    public static HashMap<String, String> parse(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int hash = url.indexOf('#');
        // Example: "a.html?x=1#/p?y=2&x=3" splits into "a.html?x=1" and "/p?y=2&x=3", so the map
        // ends as x=3, y=2.
        String[] parts = hash < 0 ? new String[]{url} : new String[]{url.substring(0, hash), url.substring(hash + 1)};
        for (String part : parts) {
            int query = part.indexOf('?');
            if (query < 0) {
                continue;
            }
            for (String pair : part.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 drops pairs such as "=v" that have an empty key. A key with no '=' maps
                // to an empty value.
                if (eq > 0) {
                    params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                } else if (!pair.isEmpty()) {
                    params.put(Uri.decode(pair), "");
                }
            }
        }
        return params;
    }
}
