/*
 * Process-wide static strings with no initial value. They stay null until something assigns them.
 */
package cn.zenbedex.android.core;

/**
 * Values the native library exports (HelperJNI.exprot writes them).
 */
public class NativeState {
    public static String nativeValueA;
    public static String nativeValueB;
    public static String nativeValueC;
    public static String exportedValueA;
    public static String exportedValueB;
    public static String nativeFlags;
}
