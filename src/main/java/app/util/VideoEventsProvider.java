/*
 * Finds the video session registered under sessionId and returns its event listener, or null if
 * none is found.
 */
package app.util;

public final class VideoEventsProvider extends SessionProviderBase {
    public final VideoEventListener getVideoEvents() {
        AdSessionLookup.ensureLoaded();
        final VideoSession adSession =(VideoSession) AdSessionLookup.findSession(sessionId);
        if (adSession != null) {
            return adSession.videoEvents;
        }
        return null;
    }
}
