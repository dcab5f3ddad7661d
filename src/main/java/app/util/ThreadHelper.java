/*
 * Creates a named thread for the given task without starting it.
 */
package app.util;

public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static Thread newThread(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }
}
