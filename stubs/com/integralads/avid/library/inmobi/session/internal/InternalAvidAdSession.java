// Stand-in for the viewability library's internal ad session, as the InMobi SDK bundles the
// library under obfuscated member names (the app's session classes extend it and take the app's
// own SessionConfig). It keeps the session's id, publisher, registered views and ad view, joins
// the app's SessionRegistry while it runs, and tells its publisher its context.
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
    /** The session's identity; ʻ is its id. */
    public static final class Identity {
        public final String ʻ;

        Identity(String id) {
            ʻ = id;
        }
    }

    public final Identity ʻ;
    /** Publishes the session's events to the viewability script. */
    public final SessionPublisher ʼ;
    /** The views registered for the session. */
    public final ViewRegistry ˈ = new ViewRegistry();
    /** Whether the session runs: started and not ended. */
    public boolean ˆ;
    private final SessionConfig config;
    private WeakReference<T> adView = new WeakReference<>(null);

    public InternalAvidAdSession(Context context, String adSessionId, SessionConfig config) {
        ʻ = new Identity(adSessionId);
        this.config = config;
        ʼ = new SessionPublisher(this);
        ʼ.deferred = config.deferred;
    }

    public abstract SessionType ʻ();

    public abstract MediaType ʼ();

    /** The web view the publisher talks to. */
    public abstract WebView ˎ();

    /** The ad view, while it is registered. */
    public T ʽ() {
        return adView.get();
    }

    public void registerAdView(T view) {
        adView = new WeakReference<>(view);
        ˈ.addView(view);
        ˈ();
    }

    /** Starts the session. */
    public void ʾ() {
        ˆ = true;
        SessionRegistry.getInstance().sessions.put(ʻ.ʻ, this);
    }

    /** Ends the session. */
    public void ʿ() {
        ˆ = false;
        SessionRegistry.getInstance().sessions.remove(ʻ.ʻ);
    }

    /** Called once an ad view is registered. */
    public void ˈ() {
    }

    /** A hook the app's web view sessions override; nothing here calls it. */
    public void ˉ() {
    }

    /** Points the publisher at the session's web view. */
    public void ˊ() {
        ʼ.setWebView(ˎ());
    }

    @Override
    public JSONObject getSessionContext() {
        try {
            return new JSONObject().put("avidAdSessionId", ʻ.ʻ).put("avidAdSessionType", ʻ().toString())
                    .put("mediaType", ʼ().toString()).put("partner", config.partnerName);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
