/*
 * Resolves the app's distribution channel name and caches it in a static field for later calls.
 * getChannel first scans the installed APK for an entry whose name starts with META-INF/channel.
 * If that scan reports the unknown_channel sentinel, it falls back to the BUGLY_APP_CHANNEL
 * manifest meta-data value. Debug logging follows GlobalConfig.DEBUG.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.appbox.baseutils.GlobalConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelUtils {
  private static String channel = "unknown_channel";
  private static boolean debug = GlobalConfig.DEBUG;

  public static String getChannel(Context context) {
    // Resolution runs only while the cached value is the sentinel or empty; any other value is
    // returned unchanged on later calls.
    if ("unknown_channel".equals(channel) || TextUtils.isEmpty(channel)) {
      String channels = "";
      try {
        channel = ChannelUtils.readChannelFromApk(context, "channel");
        channels = ChannelUtils.channel;
        if (debug) Log.d("ChannelUtils", "channel 2---------------=" + ChannelUtils.channel);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // channels holds only the APK result. The meta-data fallback runs just when that result is
      // the sentinel, so an empty APK result is returned as an empty string.
      if ("unknown_channel".equals(channels)) {
        if (TextUtils.equals("unknown_channel", channel) && context != null) {
          ApplicationInfo ai = null;
          try {
            // 128 is PackageManager.GET_META_DATA, which ai.metaData needs in order to be filled;
            // a failed lookup leaves ai null and the sentinel in place.
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
          } catch (Exception e) {
          }
          try {
            if (ai != null && ai.metaData != null && ai.metaData.containsKey("BUGLY_APP_CHANNEL"))
              channel = String.valueOf(ai.metaData.get("BUGLY_APP_CHANNEL"));
          } catch (Exception e) {
          }
        }
        if (debug) Log.d("ChannelUtils", "channel 3-------------=" + channel);
        return channel;
      } else {
        return channels;
      }
    } else {
      if (debug) Log.d("ChannelUtils", "channel 1---------------=" + channel);
      return channel;
    }
  }

  // The channel is the part after the first '_' of the first APK entry named META-INF/<prefix>...
  private static String readChannelFromApk(Context context, String channelPrefix) {
    if (context == null) {
      return "unknown_channel";
    } else {
      long startTimes = System.currentTimeMillis();
      String packageResourcePath = context.getApplicationInfo().sourceDir;
      String channelPrefixKey = "META-INF/" + channelPrefix;
      String key = "";
      ZipFile zipfile = null;
      try {
        // Opens the APK at sourceDir and keeps the first matching entry in enumeration order; the
        // finally block closes the file on every path.
        zipfile = new ZipFile(packageResourcePath);
        Enumeration entries = zipfile.entries();

        while(entries.hasMoreElements()) {
          ZipEntry entry = (ZipEntry)entries.nextElement();
          String entryName = entry.getName();
          if (entryName.startsWith(channelPrefixKey)) {
            key = entryName;
            break;
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (zipfile != null) {
          try {
            zipfile.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

      }

      String channel = "";
      if (!TextUtils.isEmpty(key)) {
        // Example: META-INF/channel_abc_1 splits into three parts, and the substring after the
        // first part and its underscore is abc_1. A name without an underscore leaves channel
        // empty.
        String[] split = key.split("_");
        if (split != null && split.length >= 2) {
          channel = key.substring(split[0].length() + 1);
        }
      if (debug) {
        Log.d("ChannelUtils", "-----------------------------");
        Log.d("ChannelUtils", "渠道号：" + channel + "，解压获取渠道号耗时:" + (System.currentTimeMillis() - startTimes) + "ms");
        Log.d("ChannelUtils", "-----------------------------");
      }
      } else {
        // With no matching entry, or an unreadable APK, the method returns the sentinel so that
        // getChannel tries the meta-data.
        channel = "unknown_channel";
        if (debug) Log.d("ChannelUtils", "未解析到相应的渠道号，使用默认内部渠道号");
      }
      return channel;
    }
  }
}
