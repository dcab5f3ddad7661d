/*
 * A single-method callback that hands events to the native side.
 */
package app.util;

/**
 * Receives the events meant for the native side.
 */
public interface NativeSink {
    void send(Event event);
}
