// Stand-in for the Unity Ads SDK (not served here): no ad work; a load makes the placement ready (or no fill when the test marks "unity" as failing), a show starts and finishes it as completed.
package com.unity3d.ads.mediation;

import com.unity3d.ads.UnityAds;

/**
 * All six callbacks sit in this one interface; Unity Ads' own version inherits the first four from
 * IUnityAdsListener.
 */
public interface IUnityAdsExtendedListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);

    void onUnityAdsClick(String placementId);

    void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState);
}
