/*
 * Holds the last error text globally, starting as a non-null string.
 */
package cn.zenbedex.android.core.collector;

public class CollectorState {
    public static String lastError = "";
}
