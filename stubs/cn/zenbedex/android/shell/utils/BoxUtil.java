// Stand-in for the device-risk SDK's box helpers (cn.zenbedex.android.shell.utils.BoxUtil), part
// of its missing shell. The native checks it fronts are not here: they report nothing found.
package cn.zenbedex.android.shell.utils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Iterator;

public final class BoxUtil {
    public static long stamp;

    private BoxUtil() {
    }

    /** The black box as text, dropping its longest entries until it fits the limit (0: no limit). */
    public static String limitBox(JSONObject box, int limit) {
        String text = box.toString();
        while (limit > 0 && text.length() > limit && box.length() > 0) {
            String longest = null;
            for (Iterator<String> keys = box.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (longest == null || box.opt(key).toString().length() > box.opt(longest).toString().length()) {
                    longest = key;
                }
            }
            box.remove(longest);
            text = box.toString();
        }
        return text;
    }

    public static void getdata(HttpURLConnection connection, byte[] body) {
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setFixedLengthStreamingMode(body.length);
    }

    public static int box3(int code) {
        return 0;
    }

    public static String box7() {
        return null;
    }
}
