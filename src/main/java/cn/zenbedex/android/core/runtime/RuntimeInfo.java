/*
 * Holds one process-wide mutable value that any code may read or replace.
 */
package cn.zenbedex.android.core.runtime;

public class RuntimeInfo {
    public static Object extraInfo = "";
}
