/*
 * Reports an integer position, or an error.
 */
package app.util;

public interface PositionCallback extends ErrorCallback
{
    void onPosition(int position);
}
