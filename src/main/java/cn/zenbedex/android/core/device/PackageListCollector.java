/*
 * Looks up a fixed list of package names and reports the positions of the installed ones.
 */
package cn.zenbedex.android.core.device;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Which hooking and cheating tools are installed, as indices into its list.
 */
public class PackageListCollector {
    /**
     * The position of each entry is what gets reported, so new entries should be appended and
     * existing ones never reordered.
     */
    private static final String[] PACKAGES = {StringUtils.decryptString("", 26), StringUtils.decryptString("", 57),
            StringUtils.decryptString("", 73), StringUtils.decryptString("", 98), StringUtils.decryptString("", 104),
            StringUtils.decryptString("", 121)};
    private static final PackageListCollector instance = new PackageListCollector();

    public static PackageListCollector getInstance() {
        return instance;
    }

    public String collectInstalledIndices(PackageManager pm) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < PACKAGES.length; i++) {
            if (PackageQuery.getPackageInfo(pm, PACKAGES[i]) != null) {
                found.add(i);
            }
        }
        // Entries 0 and 3 installed give "[0, 3]", the List.toString format. None installed gives
        // an empty string.
        return found.isEmpty() ? "" : found.toString();
    }
}
