/*
 * Mutable global settings. signKey is null until assigned, while stampSuffix starts non-null.
 */
package cn.zenbedex.android.core;

public class SdkConfig {
    public static String signKey;
    public static String stampSuffix = "";
}
