package app.util;

/**
 * The first two parts of a Quad; named only by Quad, which nothing in the app uses.
 */
public interface LeadingPart {
}
