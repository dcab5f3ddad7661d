package cn.zenbedex.android.core.config;

public class Constants {
    public static final String VERSION = "3.0.0";
    public static final String CLIENT_TYPE = "android";
    public static final String EXTRA_PARAM_KEY = "extra";
    public static final String PROFILE_PATH = "/android3/profile.json";
    public static final String PRODUCTION_URL = "https://usfp.zenbedex.net" + PROFILE_PATH;
    public static final String SANDBOX_URL = "https://usfp-sandbox.zenbedex.net" + PROFILE_PATH;
}
