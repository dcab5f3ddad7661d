/*
 * Returns the contents of one fixed file path, read through FileUtils.readFile.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.device.FileUtils;
import cn.zenbedex.android.core.device.StringUtils;

/**
 * The kernel's id of this boot.
 */
class BootIdReader {
    static String read() {
        return FileUtils.readFile(StringUtils.decryptString("", 29));
    }
}
