// Stand-in for the TGSDK ad SDK core (not served here).
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADListener {
    void onShowSuccess(String placementId, String dsp);

    void onShowFailed(String placementId, String dsp, String error);

    void onADClick(String placementId, String dsp);

    void onADClose(String placementId, String dsp, boolean award);
}
