/*
 * Mutable holder that pairs a nanosecond timestamp with its retry state. Its public fields are not
 * synchronized.
 */
package app.util;

/**
 * 功能：上一次失败发送的时间与重试状态
 */
public final class ThrottleState {
    public long lastSendNanos;
    public RetryState retry;

    public ThrottleState(RetryState retry) {
        this.retry = retry;
    }
}
