// Stand-in for the TGSDK ad SDK core (not served here).
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADMonitorListener {
    void onADFetchFailed(String placementId, String errorString);

    void onADAward(boolean isSuccess, String placementId);

    void onADComplete(String placementId, String dsp);

    void onADSkip(String placementId);
}
