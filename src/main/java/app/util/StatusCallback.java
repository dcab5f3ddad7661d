/*
 * Reports a status as a single string identifier, or an error.
 */
package app.util;

public interface StatusCallback extends ErrorCallback
{
    void onText(String itemId);
}
