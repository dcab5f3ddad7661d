/*
 * The two routing targets; Event.Metadata carries one for each event.
 */
package app.util;

/**
 * Where an event goes: to the native side or the Java side.
 */
public enum EventType {
    NATIVE, JAVA
}
