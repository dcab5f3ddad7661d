/*
 * A single check that decides whether this filter takes the event.
 */
package app.util;

/**
 * Takes an event, or lets it pass; true when taken.
 */
interface EventFilter {
    boolean handle(Event event);
}
