/*
 * Mutable static settings for one collection run. Booleans start false, strings null and ints zero
 * until assigned, and access is not synchronized.
 */
package cn.zenbedex.android.core.config;

/**
 * 一次采集的参数
 */
public class ProfileConfig {
    public static boolean collectSensors;
    public static boolean featureSwitch;
    public static boolean extraSwitch;
    public static boolean alwaysDemotion;
    public static boolean optionalSwitch;
    public static String env;
    public static String cloudUrl;
    public static String secondaryUrl;
    public static String primaryUrl;
    public static String appCode;
    public static String customDomain;
    public static String extraParam;
    public static int boxLimit;
    public static int collectMode;
}
