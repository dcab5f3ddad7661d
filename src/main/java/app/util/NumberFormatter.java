/*
 * Adds thousands separators and keeps at most two decimals, so "1234567.456" becomes
 * "1,234,567.46". Unparseable input comes back unchanged, and null input throws inside the try, so
 * null is returned.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 功能：数字加千分位，如 1234567.5 → 1,234,567.5
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(String number) {
        try {
            return new DecimalFormat("#,##0.##").format(new BigDecimal(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }
}
