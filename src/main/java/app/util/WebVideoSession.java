/*
 * Web-view ad session reporting VIDEO as both its session type and media type.
 */
package app.util;

import android.content.Context;

import com.integralads.avid.library.inmobi.session.internal.MediaType;
import com.integralads.avid.library.inmobi.session.internal.SessionType;

public final class WebVideoSession extends WebViewSession {
    public WebVideoSession(Context context, String adSessionId, SessionConfig config) {
        super(context, adSessionId, config);
    }

    @Override
    public final SessionType getSessionType() {
        // Plain VIDEO, unlike VideoSession's MANAGED_VIDEO, marks a session whose ad view is
        // itself the WebView.
        return SessionType.VIDEO;
    }

    @Override
    public final MediaType getMediaType() {
        return MediaType.VIDEO;
    }
}
