package app.util;

/**
 * The data an event or error report carries.
 */
final class EventData {
}
