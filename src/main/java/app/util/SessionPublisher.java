package app.util;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SessionPublisher {

    /**
     * Video events published before the session is ready.
     */
    private final ArrayList<PendingEvent> pendingEvents = new ArrayList<PendingEvent>();

    /**
     * Notified once the session has been activated.
     */
    public ReadyCallback readyCallback;

    /**
     * Provides the ad session context passed to the web view.
     */
    private final AdSessionContext session;

    /**
     * The web view scripts are sent to.
     */
    private WeakViewHolder webViewHolder;

    /**
     * Whether the session is activated, so that events are sent directly.
     */
    public boolean ready;

    /**
     * Whether the "ready" event is published for a deferred session.
     */
    public boolean deferred;

    public SessionPublisher(AdSessionContext webViewSession) {
        session = webViewSession;
        webViewHolder = new WeakViewHolder(null);
    }

    /**
     * A repeated WebView is ignored; a new one, or null, clears ready until activate succeeds
     * again.
     */
    public final void setWebView(WebView webView) {
        if (webViewHolder.viewRef.get() == webView) {
            return;
        }

        // Set the new WebView, though it may not be loaded yet.
        webViewHolder.set(webView);
        // Events published from here until activation are queued, not sent to the new view.
        ready = false;

        if (AvidState.isEnabled()) {
            activate();
        }
    }

    /**
     * The script goes to the current WebView through the weak holder.
     */
    public final void executeScript(String script) {
        webViewHolder.injectScript(script);
    }

    public final void setNativeViewState(String viewStateJson) {
        executeScript(AvidScripts.nativeViewStateScript(viewStateJson));
    }

    public final void setAppState(String appStateJson) {
        executeScript(AvidScripts.appStateScript(appStateJson));
    }

    /**
     * Sends a video event to the web view, or queues it if the session is not ready yet.
     *
     * @param videoEvent The video event type
     * @param videoData optional data
     */
    public final void publishVideoEvent(String videoEvent, JSONObject videoData) {
        // Before activation, events are kept in publishing order and replayed by activate.
        if (ready) {
            sendVideoEvent(videoEvent, videoData);
        } else {
            // Add to the pending events, will be flushed on activate() callback.
            pendingEvents.add(new PendingEvent(videoEvent, videoData));
        }
    }

    /**
     * Order matters: the state script, then the session context, then ready, then queued events,
     * so the page has its context before events arrive.
     */
    public final void activate() {
        // If there is no view we can't do anything.
        if (webViewHolder.isEmpty()) {
            // With no view, ready stays false and queued events are kept.
            return;
        }

        ready = true;

        webViewHolder.evaluateScript(AvidState.state);

        sendSessionContext();

        publishReadyEvent();

        // Flush all the pending video events.
        flushPendingEvents();

        notifyReady();
    }

    public final void publishReadyEvent() {
        // Sends nothing unless the session is both activated and deferred.
        if (ready && deferred) {
            executeScript(AvidScripts.wrapScript("publishReadyEventForDeferredAdSession()"));
        }
    }

    private void sendVideoEvent(String videoEvent, JSONObject videoData) {
        // Null or empty data sends the event without a data argument.
        final String jsonString = videoData != null ? videoData.toString() : null;
        if (!TextUtils.isEmpty(jsonString)) {
            executeScript(AvidScripts.videoEventWithDataScript(videoEvent, jsonString));
        } else {
            executeScript(AvidScripts.videoEventScript(videoEvent));
        }
    }

    private void sendSessionContext() {
        executeScript(AvidScripts.sessionContextScript(session.getSessionContext().toString()));
    }

    private void notifyReady() {
        if (readyCallback != null) {
            readyCallback.onReady();
        }
    }

    /**
     * Events are replayed in insertion order, then the queue is emptied.
     */
    private void flushPendingEvents() {
        for (PendingEvent pendingEvent : pendingEvents) {
            sendVideoEvent(pendingEvent.eventName, pendingEvent.eventData);
        }
        // Cleanup
        pendingEvents.clear();
    }

    public interface ReadyCallback {
        void onReady();
    }
}
