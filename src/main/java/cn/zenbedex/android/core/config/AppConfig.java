package cn.zenbedex.android.core.config;

/**
 * 服务端下发的采集配置(ConfigUpdater 更新)
 */
public class AppConfig {
    public static int timeout = 15000;
    public static boolean disabled;
    public static boolean killOnDebug;
    public static boolean isDebug;
}
