/*
 * Empty CompletionCallback implementation; subclasses override only the methods they need.
 */
package app.util;

/**
 * 回调的默认空实现。
 */
public class DefaultCallback implements CompletionCallback
{
    public DefaultCallback()
    {

    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onError(int code, String reason)
    {

    }
}
