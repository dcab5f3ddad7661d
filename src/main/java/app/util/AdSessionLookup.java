/*
 * Resolves session ids to internal viewability sessions through a registry fetched lazily.
 * ensureLoaded must run before findSession, because findSession reads the static registry field
 * directly.
 */
package app.util;

import com.integralads.avid.library.inmobi.session.internal.InternalAvidAdSession;

/**
 * Finds a running viewability session by its id.
 */
public final class AdSessionLookup {
    private static SessionRegistry registry;

    public static void ensureLoaded() {
        if (registry == null) {
            registry = SessionRegistry.getInstance();
        }
    }

    public static InternalAvidAdSession findSession(String sessionId) {
        // Plain map lookup by id, so an unknown id gives the map's result for a missing key.
        return registry.sessions.get(sessionId);
    }
}
