package app.util;

/**
 * Configuration passed to an AVID ad session.
 */

public final class SessionConfig {

    public String partnerName;

    /**
     * Whether the "ready" event is published only on request (deferred session model).
     */
    public boolean deferred;

    /**
     * Both fields stay public and mutable after construction.
     */
    public SessionConfig(String partnerName, boolean deferred) {
        this.partnerName = partnerName;
        this.deferred = deferred;
    }
}
