/*
 * Delivers a single notice text string, or an error.
 */
package app.util;

public interface NoticeCallback extends ErrorCallback
{
    void onText(String text);
}
