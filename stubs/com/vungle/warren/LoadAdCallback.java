// Stand-in for the Vungle SDK (not served here): no ad work; a load answers loaded (or an error when the test marks "vungle" as failing), a play answers start, viewed, rewarded and end.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
