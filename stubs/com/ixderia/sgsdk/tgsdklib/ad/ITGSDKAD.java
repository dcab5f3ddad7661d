// Stand-in for the TGSDK ad SDK core (not served here). The adapter of one ad source, as the core drives it.
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

public interface ITGSDKAD {
    String version();

    String name();

    String platformId();

    void init(TGSDKAD tgsdkad);

    boolean checkParams(TGSDKAD tgsdkad);

    boolean checkADSDK(TGSDKAD tgsdkad);

    TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adConfig);

    void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig adConfig, ITGPreloadListener listener);

    void reloadAd(Activity activity, TGSDKAD tgsdkad);

    boolean couldShow(TGSDKADConfig adConfig);

    void setADListener(ITGADListener listener);

    void setADMonitorListener(ITGADMonitorListener listener);

    void show(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig adConfig);

    void cleanCache();

    void closeBanner();

    void back(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
