package app.util;

/**
 * 配置参数。
 */
public final class AppConfig
{
    public String appKey;
    public String appSecret;
    public String tenantId;
    public String deviceId;
    /**
     * The default "1" holds only after the no-arg constructor; the full constructor stores
     * whatever is passed, null included.
     */
    public String version = "1";
    public String lang;

    public String channelId;
    public String accessToken;

    public AppConfig()
    {
    }

    public AppConfig(String appKey, String appSecret, String tenantId, String deviceId, String version, String lang, String channelId, String accessToken)
    {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.tenantId = tenantId;
        this.deviceId = deviceId;
        this.version = version;
        this.lang = lang;

        this.channelId = channelId;
        this.accessToken = accessToken;
    }
}
