/*
 * Web-view ad session that reports DISPLAY as both its session type and media type.
 */
package app.util;

import android.content.Context;

import com.integralads.avid.library.inmobi.session.internal.MediaType;
import com.integralads.avid.library.inmobi.session.internal.SessionType;

public final class DisplaySession extends WebViewSession {
    public DisplaySession(Context context, String adSessionId, SessionConfig config) {
        super(context, adSessionId, config);
    }

    @Override
    public final SessionType getSessionType() {
        // DISPLAY here separates it from WebVideoSession, which shares the same parent but reports
        // VIDEO.
        return SessionType.DISPLAY;
    }

    @Override
    public final MediaType getMediaType() {
        return MediaType.DISPLAY;
    }
}
