/*
 * A base type with a public, mutable sessionId that callers assign and read directly.
 */
package app.util;

/**
 * Public handle of a viewability session, known by the session's id.
 */
public abstract class SessionProviderBase {
    public String sessionId;
}
