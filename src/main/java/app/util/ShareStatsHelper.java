/*
 * Reports a b_share_video event whose page parameter is the activity's simple class name, or an
 * empty string when the activity is null.
 */
package app.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * 功能：统计一次分享及其所在页面
 */
public final class ShareStatsHelper {
    private ShareStatsHelper() {
    }

    public static void record(Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", activity == null ? "" : activity.getClass().getSimpleName());
        EventTracker.reportEvent("b_share_video", params);
    }
}
