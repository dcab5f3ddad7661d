/*
 * Static holder: isEnabled tests only whether the public field is non-null.
 */
package app.util;

/**
 * The viewability library's script, once fetched; sessions activate only when it is there.
 */
public final class AvidState {
    public static String state;

    private AvidState() {
    }

    public static boolean isEnabled() {
        return state != null;
    }
}
