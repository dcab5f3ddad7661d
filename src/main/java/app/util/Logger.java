/*
 * Gated wrappers over android.util.Log: when enabled is false, every method returns without
 * logging. debug, warn and trace use the fixed tag Debug, while the other methods take the
 * caller's tag.
 */
package app.util;

import android.util.Log;

import com.appbox.baseutils.GlobalConfig;

public final class Logger {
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

  public static void warn(String message) {
    if (enabled) {
      Log.w("Debug", message + "  time: " + System.currentTimeMillis());
    }
  }

  /**
   * Logs the caller's stack by creating a Throwable here without throwing it; unlike the other
   * methods, it adds no time suffix.
   */
  public static void trace() {
    if (enabled) {
      Log.d("Debug", Log.getStackTraceString(new Throwable()));
    }
  }
}
