// Stand-in for the Unity Ads SDK (not served here): no ad work; a load makes the placement ready (or no fill when the test marks "unity" as failing), a show starts and finishes it as completed.
package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworks;

public class UnityAds {
    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, VIDEO_PLAYER_ERROR, SHOW_ERROR, INTERNAL_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    private static boolean initialized;
    private static final Set<IUnityAdsExtendedListener> listeners = ConcurrentHashMap.newKeySet();
    private static final Map<String, PlacementState> states = new ConcurrentHashMap<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
        // Every argument is ignored and the SDK counts as initialized at once, without the
        // asynchronous init that Unity Ads runs.
        initialized = true;
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        listeners.add(listener);
    }

    public static PlacementState getPlacementState(String placementId) {
        PlacementState state = states.get(placementId);
        return state == null ? PlacementState.NOT_AVAILABLE : state;
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    public static void load(final String placementId) {
        states.put(placementId, PlacementState.WAITING);
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                PlacementState state = AdNetworks.fails("unity") ? PlacementState.NO_FILL : PlacementState.READY;
                states.put(placementId, state);
                for (IUnityAdsExtendedListener listener : listeners) {
                    listener.onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, state);
                    if (state == PlacementState.READY) {
                        listener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            for (IUnityAdsExtendedListener listener : listeners) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            }
            return;
        }
        // No ad is shown: the placement drops to NOT_AVAILABLE and every listener gets a start and
        // then a COMPLETED finish, never a click or a skip.
        states.put(placementId, PlacementState.NOT_AVAILABLE);
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsExtendedListener listener : listeners) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
