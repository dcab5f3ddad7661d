package app.util;

/**
 * The last two parts of a Quad; named only by Quad, which nothing in the app uses.
 */
public interface TrailingPart {
}
