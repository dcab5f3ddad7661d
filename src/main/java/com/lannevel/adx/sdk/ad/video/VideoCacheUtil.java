/*
 * Caches remote video files in a caller-supplied directory. downloadVideoDataSource fetches a URL
 * on a new thread into a temp file, then renames it into place. getVideoDataSource returns that
 * cached path when it exists, or else the URL itself. clear deletes the whole directory. Both the
 * download and the lookup name the file as url.hashCode() plus the text from the URL's last '.',
 * so the two must derive it the same way.
 */
package com.lannevel.adx.sdk.ad.video;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoCacheUtil {

  public final static String CACHE_DIR = "video_cache";

  public final static boolean CACHE_ENABLE = true;

  public static void clear(File cacheDir) {
    if (cacheDir == null) return;
    Log.d("VideoCacheUtil", "clear video download cache");

    if (!cacheDir.exists()) return;
    // exec starts the shell command and returns without waiting, so the directory may still exist
    // right after this returns. A failure to start is only logged.
    String cmd = "rm -r " + cacheDir;
    Runtime runtime = Runtime.getRuntime();
    try {
      runtime.exec(cmd);
    } catch (IOException e) {
      Log.d("VideoCacheUtil", "clear video cache folder failed:");
      e.printStackTrace();
    }
  }

  public static void downloadVideoDataSource(final File cacheDir, final String url) {
    if (cacheDir == null) return;
    if (TextUtils.isEmpty(url)) return;

    new Thread(new Runnable() {
      @Override public void run() {


        if (cacheDir == null) return;
        if (TextUtils.isEmpty(url)) return;
        if (!cacheDir.exists()) cacheDir.mkdirs();

        // For example, a URL whose hashCode is 12345 and ends in ".mp4" is cached as "12345.mp4".
        // Everything after the last '.' is kept, query text included. A URL with no '.' makes
        // substring throw.
        String fileName = url.hashCode() + url.substring(url.lastIndexOf("."));
        File cacheFile = new File(cacheDir, fileName);
        // An existing final file means a previous download finished, so nothing is fetched again.
        if (cacheFile.exists()) return;
        Log.d("VideoCacheUtil", "cache " + url + " : " + cacheFile.getAbsolutePath());

        // Writing to a temp file and renaming it only after the copy completes keeps
        // getVideoDataSource from returning a partly written file. On failure the temp file is
        // left in place.
        File tempFile = new File(cacheDir, url.hashCode() + ".tmp");

        InputStream input = null;
        OutputStream output = null;
        try {
          URL urlStream = new URL(url);
          URLConnection connection = urlStream.openConnection();
          connection.connect();
          connection.getContentLength();

          input = new BufferedInputStream(urlStream.openStream(), 8192);
          output = new FileOutputStream(tempFile);

          byte data[] = new byte[1024];

          int count;
          while ((count = input.read(data)) != -1) {
            output.write(data, 0, count);
          }
          output.flush();

          tempFile.renameTo(cacheFile);
        } catch (Exception e) {
          Log.d("VideoCacheUtil", "cache video url failed:");
          e.printStackTrace();
        } finally {
          try {
            if (output != null) {
              output.close();
            }
            if (input != null) {
              input.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }).start();
  }

  public static String getVideoDataSource(File cacheDir, String url) {
    if (cacheDir == null) return "";
    if (TextUtils.isEmpty(url)) return "";
    String fileName = url.hashCode() + url.substring(url.lastIndexOf("."));
    File cacheFile = new File(cacheDir, fileName);
    // Only the file's existence is checked, so any file under the derived name counts as cached.
    if (cacheFile.exists()) {
      Log.d("VideoCacheUtil", "use " + url + " : " + cacheFile.getAbsolutePath());
      return cacheFile.getAbsolutePath();
    } else {
      Log.d("VideoCacheUtil", "use " + url);
      return url;
    }
  }
}
