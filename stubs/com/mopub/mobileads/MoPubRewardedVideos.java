// Stand-in for the MoPub SDK (not served here): no ad work; loads answer loaded (or fail when the test marks "mopub" as failing), shows answer shown, completed and closed.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworks;

public class MoPubRewardedVideos {
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void loadRewardedVideo(final String adUnitId) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("mopub")) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                } else {
                    loaded.add(adUnitId);
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static void showRewardedVideo(final String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            return;
        }
        // Started, completed and closed fire at once with nothing played; MoPub reports completion
        // when the video ends and closed when the user closes it.
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoStarted(adUnitId);
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
