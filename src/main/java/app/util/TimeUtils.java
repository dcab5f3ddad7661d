/*
 * Converts between UTC ISO-style timestamp strings and epoch milliseconds. Parsing falls back to
 * the current time instead of failing.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 工具类。
 */
public final class TimeUtils
{
    public static long parseTime(String time)
    {
        if (time == null) {return System.currentTimeMillis();}
        // A new formatter is built on each call, so no formatter state is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            // parse reads from the start of the string and ignores any trailing text, so
            // fractional seconds or a zone suffix after the seconds field are dropped.
            return format.parse(time).getTime();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    /**
     * Writes the milliseconds and then a literal "000", so 123 ms after a second becomes
     * ".123000", which gives six fractional digits.
     */
    public static String formatTime(long time)
    {
        Date date = new Date(time);
        // 毫秒补零为六位小数
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'000'", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
