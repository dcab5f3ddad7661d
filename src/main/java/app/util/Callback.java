/*
 * Callback with a single method and no arguments, called when work completes.
 */
package app.util;

public interface Callback {
    void onComplete();
}
