/*
 * One-method callback that takes each Event meant for the Java side.
 */
package app.util;

/**
 * Receives the events meant for the Java side.
 */
public interface JavaSink {
    void send(Event event);
}
