package app.util;

import android.net.Uri;

/**
 * 功能：从下载地址取文件名
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The last path segment, without the query: ".../v/abc.mp4?x=1" gives "abc.mp4". */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? "video_" + System.currentTimeMillis() + ".mp4" : name;
    }
}
