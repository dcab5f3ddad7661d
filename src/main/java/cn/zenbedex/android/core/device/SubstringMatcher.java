/*
 * Checks whether a string contains either of two fixed substrings. A null input gives false, and
 * the match is case-sensitive.
 */
package cn.zenbedex.android.core.device;

/**
 * Whether a Wi-Fi name is one an emulator gives its network.
 */
public class SubstringMatcher {
    private static final String[] NEEDLES = {StringUtils.decryptString("", 37), StringUtils.decryptString("", 82)};

    public static boolean containsNeedle(String ssid) {
        if (ssid == null) {
            return false;
        }
        for (String needle : NEEDLES) {
            if (ssid.contains(needle)) {
                return true;
            }
        }
        return false;
    }
}
