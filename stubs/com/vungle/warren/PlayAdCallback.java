// Stand-in for the Vungle SDK (not served here): no ad work; a load answers loaded (or an error when the test marks "vungle" as failing), a play answers start, viewed, rewarded and end.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdEnd(String placementId);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdViewed(String placementId);

    void onError(String placementId, VungleException exception);
}
