// Stand-in for the TradPlus SDK core (not served here): no ad work; loads answer loaded (or failed when the test marks "tradplus" as failing), shows answer shown, rewarded and dismissed.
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
