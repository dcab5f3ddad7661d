package app.util;

import android.util.Log;

import com.appbox.baseutils.GlobalConfig;

public final class Logger3 {
  /**
   * Read from GlobalConfig once at class load. It is public and non-final, so assigning it later
   * switches logging.
   */
  public static boolean enabled = GlobalConfig.DEBUG;

  public static void placeholder() {
  }

  public static void logError(String tag, String message) {
    if (enabled) {
      // Appends the current epoch milliseconds to every message.
      Log.e(tag, message + "  time: " + System.currentTimeMillis());
    }
  }

  public static void logDebug(String message) {
    if (enabled) {
      Log.d("Debug", message + "  time: " + System.currentTimeMillis());
    }
  }

  public static void logDebugWithTag(String tag, String content) {
    if (enabled) {
      Log.d(tag, content + "  time: " + System.currentTimeMillis());
    }
  }

  public static void logDebug(String tag, String content) {
    logDebugWithTag(tag, content);
  }

  public static void d(String tag, String content) {
    logDebugWithTag(tag, content);
  }

  public static void i(String tag, String content) {
    logDebugWithTag(tag, content);
  }

  public static void info(String tag, String content) {
    logDebugWithTag(tag, content);
  }

  public static void debug(String tag, String content) {
    logDebugWithTag(tag, content);
  }

  public static void log(String tag, String content) {
    logDebugWithTag(tag, content);
  }

  public static void e(String tag, String message) {
    logError(tag, message);
  }

  public static void error(String tag, String message) {
    logError(tag, message);
  }

  public static void warn(String message) {
    if (enabled) {
      Log.w("Debug", message + "  time: " + System.currentTimeMillis());
    }
  }

  public static void trace() {
    if (enabled) {
      Log.d("Debug", Log.getStackTraceString(new Throwable()));
    }
  }

  public static void logLoadMore() {
    logDebug("loadMore");
  }
}
