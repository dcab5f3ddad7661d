/*
 * Subclasses supply their background start work plus a version and an identifier string.
 */
package app.util;

/**
 * A reporting kit: its start work, version and identifier.
 */
public abstract class KitBase {
    public abstract Object doInBackground();

    public abstract String getVersion();

    public abstract String getIdentifier();
}
