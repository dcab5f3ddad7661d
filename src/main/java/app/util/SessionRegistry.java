/*
 * An eagerly created singleton whose public map keys internal AVID sessions by session id. It is a
 * plain HashMap, with no synchronization in this class.
 */
package app.util;

import com.integralads.avid.library.inmobi.session.internal.InternalAvidAdSession;

import java.util.HashMap;

/**
 * The running viewability sessions by id.
 */
public final class SessionRegistry {
    private static final SessionRegistry instance = new SessionRegistry();

    public final HashMap<String, InternalAvidAdSession> sessions = new HashMap<String, InternalAvidAdSession>();

    public static SessionRegistry getInstance() {
        return instance;
    }
}
