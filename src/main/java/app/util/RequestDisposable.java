/*
 * A handle whose dispose call cancels a request that is still in progress.
 */
package app.util;

/**
 * 功能：取消进行中的请求
 */
public interface RequestDisposable {
    void dispose();
}
