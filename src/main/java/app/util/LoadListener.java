package app.util;

/**
 * Told about the fonts a font cache loads.
 */
public interface LoadListener {
}
