/*
 * Three public static string slots shared across the process. Each is null until assigned.
 */
package cn.zenbedex.android.core;

/**
 * Device id fields the native library reads and writes (HelperJNI.exprot): the new uuid in, the
 * id out and the key the stored ids are encrypted with.
 */
public class O0o0o0o0o {
    public static String o0ooo0oo0oo0o;
    public static String o0o0oo;
    public static String o0OOO0ooo0o;
}
