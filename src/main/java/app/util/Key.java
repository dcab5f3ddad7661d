package app.util;

/**
 * The lookup key of a cached font (reused for each lookup).
 */
public final class Key<T> {
}
