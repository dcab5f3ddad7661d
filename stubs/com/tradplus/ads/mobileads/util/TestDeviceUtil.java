// Stand-in for the TradPlus SDK core (not served here): its test-device switch.
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil instance = new TestDeviceUtil();
    private boolean needTestDevice;

    public static TestDeviceUtil getInstance() {
        return instance;
    }

    public void setNeedTestDevice(boolean needTestDevice) {
        this.needTestDevice = needTestDevice;
    }
}
