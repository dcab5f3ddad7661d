/*
 * Callbacks for playback and interaction events of a video ad; VideoSession exposes its
 * implementation through VideoEventsProvider.
 */
package app.util;

public interface VideoEventListener {

    /**
     * Volume is boxed, so callers may pass null.
     */
    void onVolumeChange(Integer volume);

    void onError(String error);

    void onMute();

    void onFullscreen();

    void onExitFullscreen();

    void onClick();

    void onSkip();

    void onStart();

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onComplete();

    void onPause();

    void onResume();

    void onBufferStart();

    void onBufferFinish();

    void onSkipped();

    void onPlayerStateChange();

    void onAdUserInteraction();

    void onClose();

}
