package app.util;

/**
 * A Filter's answer; named only by Filter, which nothing in the app uses.
 */
public interface BooleanResult {
}
