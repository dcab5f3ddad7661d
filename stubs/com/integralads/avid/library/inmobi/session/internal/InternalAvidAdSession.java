// Stand-in for the viewability library's internal ad session, as the InMobi SDK bundles the
// library (the app's session classes extend it and take the app's own SessionConfig). It keeps
// the session's id, publisher, registered views and ad view, joins the app's SessionRegistry
// while it runs, and tells its publisher its context.
package com.integralads.avid.library.inmobi.session.internal;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import app.util.AdSessionContext;
import app.util.SessionConfig;
import app.util.SessionPublisher;
import app.util.SessionRegistry;
import app.util.ViewRegistry;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public abstract class InternalAvidAdSession<T extends View> implements AdSessionContext {
    /** The session's identity. */
    public static final class Identity {
        public final String id;

        Identity(String id) {
            this.id = id;
        }
    }

    public final Identity identity;
    /** Publishes the session's events to the viewability script. */
    public final SessionPublisher publisher;
    /** The views registered for the session. */
    public final ViewRegistry viewRegistry = new ViewRegistry();
    /** Whether the session runs: started and not ended. */
    public boolean isActive;
    private final SessionConfig config;
    private WeakReference<T> adView = new WeakReference<>(null);

    public InternalAvidAdSession(Context context, String adSessionId, SessionConfig config) {
        identity = new Identity(adSessionId);
        this.config = config;
        publisher = new SessionPublisher(this);
        publisher.deferred = config.deferred;
    }

    public abstract SessionType getSessionType();

    public abstract MediaType getMediaType();

    /** The web view the publisher talks to. */
    public abstract WebView getWebView();

    /** The ad view, while it is registered. */
    public T getAdView() {
        return adView.get();
    }

    public void registerAdView(T view) {
        adView = new WeakReference<>(view);
        viewRegistry.addView(view);
        onViewRegistered();
    }

    /** Starts the session. */
    public void onStart() {
        isActive = true;
        SessionRegistry.getInstance().sessions.put(identity.id, this);
    }

    /** Ends the session. */
    public void onEnd() {
        isActive = false;
        SessionRegistry.getInstance().sessions.remove(identity.id);
    }

    /** Called once an ad view is registered. */
    public void onViewRegistered() {
    }

    /** A hook the app's web view sessions override; nothing here calls it. */
    public void onViewUnregistered() {
    }

    /** Points the publisher at the session's web view. */
    public void bindWebView() {
        publisher.setWebView(getWebView());
    }

    @Override
    public JSONObject getSessionContext() {
        try {
            return new JSONObject().put("avidAdSessionId", identity.id).put("avidAdSessionType", getSessionType().toString())
                    .put("mediaType", getMediaType().toString()).put("partner", config.partnerName);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
