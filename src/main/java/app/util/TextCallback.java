/*
 * Delivers one text message string, or an error.
 */
package app.util;

public interface TextCallback extends ErrorCallback
{
    void onText(String message);
}
