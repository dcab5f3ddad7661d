/*
 * Base callback that reports a failure as an integer code plus a message.
 */
package app.util;

/**
 * 捕获异常信息。
 */
public interface ErrorCallback
{
    void onError(int code, String message);
}
