/*
 * Receives six strings in one call, from nickname through scope token, or an error.
 */
package app.util;

public interface InfoCallback extends ErrorCallback
{
    void onInfo(String nickname, String title, String avatar, String userId, String label, String scopeToken);
}
