// Stand-in for the Vungle SDK (not served here): no ad work; a load answers loaded (or an error when the test marks "vungle" as failing), a play answers start, viewed, rewarded and end.
package com.vungle.warren;

public class AdConfig {
    /**
     * Both setters store nothing here, while Vungle's AdConfig keeps these settings for playAd.
     */
    public void setMuted(boolean muted) {
    }

    public void setAdOrientation(int orientation) {
    }
}
