package app.util;

/**
 * The drawable a Filter tests; named only by Filter, which nothing in the app uses.
 */
public interface TargetDrawable {
}
