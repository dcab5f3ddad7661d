/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package app.util;

public interface GuideMarker {
}
