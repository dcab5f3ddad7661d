package app.util;

import com.integralads.avid.library.inmobi.session.internal.InternalAvidAdSession;

/**
 * Lifecycle callbacks of an ad session.
 */

public interface SessionCallbacks {

    /**
     * Receives the internal session object that has started.
     */
    void onSessionStarted(InternalAvidAdSession adSession);

    void onSessionReady();

    void onSessionFinished();
}
