/*
 * Bridged video ad session that owns a video event publisher, fed by the session's publisher, and
 * releases it when the session ends.
 */
package app.util;

import android.content.Context;

import com.integralads.avid.library.inmobi.session.internal.MediaType;
import com.integralads.avid.library.inmobi.session.internal.SessionType;

public final class VideoSession extends BridgedSession {
    public VideoEventPublisher videoEvents;

    public VideoSession(Context context, String adSessionId, SessionConfig config) {
        super(context, adSessionId, config);
        // Initialize the video event publisher.
        videoEvents = new VideoEventPublisher(this, publisher);
    }

    @Override
    public final SessionType getSessionType() {
        return SessionType.MANAGED_VIDEO;
    }

    @Override
    public final MediaType getMediaType() {
        return MediaType.VIDEO;
    }


    @Override
    public final void onEnd() {
        // Releasing first lets the publisher shut down before the base class finishes ending the
        // session.
        videoEvents.release();
        super.onEnd();
    }
}
