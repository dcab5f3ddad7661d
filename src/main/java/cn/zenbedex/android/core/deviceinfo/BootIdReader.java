package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.device.FileUtils;

/**
 * The kernel's id of this boot.
 */
class BootIdReader {
    static String read() {
        return FileUtils.readFile("/proc/sys/kernel/random/boot_id");
    }
}
