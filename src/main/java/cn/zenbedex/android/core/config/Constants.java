/*
 * Six constants, each resolved once when the class is initialized by calling
 * StringUtils.decryptString with its own number. As static finals, they can't change while the
 * process runs.
 */
package cn.zenbedex.android.core.config;

import cn.zenbedex.android.core.device.StringUtils;

/**
 * The SDK's version, client type and service addresses, hidden as its other strings are.
 */
public class Constants {
    public static final String VERSION = StringUtils.decryptString("", 31);
    public static final String CLIENT_TYPE = StringUtils.decryptString("", 52);
    public static final String EXTRA_PARAM_KEY = StringUtils.decryptString("", 77);
    public static final String PROFILE_PATH = StringUtils.decryptString("", 88);
    public static final String PRODUCTION_URL = StringUtils.decryptString("", 101);
    public static final String SANDBOX_URL = StringUtils.decryptString("", 117);
}
