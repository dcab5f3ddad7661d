/*
 * Turns player callbacks into named video events and forwards them, with an optional JSON payload,
 * to the session publisher. After release() forwarding stops for good, and while the session is
 * inactive each event is dropped.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a managed video session's player events to the viewability script, until released.
 */
public final class VideoEventPublisher implements VideoEventListener {
    private final VideoSession session;
    /**
     * Not final because release() clears it; null means released.
     */
    private SessionPublisher publisher;

    public VideoEventPublisher(VideoSession session, SessionPublisher publisher) {
        this.session = session;
        this.publisher = publisher;
    }

    public final void release() {
        // Dropping the reference turns every later callback into a no-op.
        publisher = null;
    }

    private void publish(String event, JSONObject data) {
        // Both checks run for each event, so events that arrive while the session is inactive are
        // lost, not queued.
        if (publisher != null && session.isActive) {
            publisher.publishVideoEvent(event, data);
        }
    }

    private void publish(String event) {
        publish(event, null);
    }

    @Override
    public void onVolumeChange(Integer volume) {
        // A volume of 50 sends {"volume":50}. A null volume makes JSONObject.put remove the key,
        // so the payload is empty. An Integer can't make put throw here.
        try {
            publish("AdVolumeChange", new JSONObject().put("volume", volume));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onError(String error) {
        // A null error message likewise leaves the payload empty.
        try {
            publish("AdError", new JSONObject().put("message", error));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onMute() {
        // Mute is sent as a volume change with no payload, so receivers get no volume value.
        publish("AdVolumeChange");
    }

    @Override
    public void onFullscreen() {
        publish("AdEnteredFullscreen");
    }

    @Override
    public void onExitFullscreen() {
        publish("AdExitedFullscreen");
    }

    @Override
    public void onClick() {
        publish("AdClickThru");
    }

    @Override
    public void onSkip() {
        // onSkip and onSkipped both send AdSkipped, so a player that calls both reports the skip
        // twice.
        publish("AdSkipped");
    }

    @Override
    public void onStart() {
        publish("AdStarted");
    }

    @Override
    public void onFirstQuartile() {
        publish("AdVideoFirstQuartile");
    }

    @Override
    public void onMidpoint() {
        publish("AdVideoMidpoint");
    }

    @Override
    public void onThirdQuartile() {
        publish("AdVideoThirdQuartile");
    }

    @Override
    public void onComplete() {
        publish("AdVideoComplete");
    }

    @Override
    public void onPause() {
        publish("AdPaused");
    }

    @Override
    public void onResume() {
        // Resuming is reported as AdPlaying; there is no separate resume event.
        publish("AdPlaying");
    }

    @Override
    public void onBufferStart() {
        publish("AdBufferStart");
    }

    @Override
    public void onBufferFinish() {
        publish("AdBufferFinish");
    }

    @Override
    public void onSkipped() {
        publish("AdSkipped");
    }

    @Override
    public void onPlayerStateChange() {
        publish("AdPlayerStateChange");
    }

    @Override
    public void onAdUserInteraction() {
        publish("AdUserInteraction");
    }

    @Override
    public void onClose() {
        publish("AdUserClose");
    }
}
