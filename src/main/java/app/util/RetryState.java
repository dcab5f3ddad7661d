/*
 * An immutable value pairing a failure count with its delay policy and a timestamp. The
 * two-argument constructor starts at zero attempts.
 */
package app.util;

/**
 * 功能：失败次数与重试间隔策略
 */
public final class RetryState {
    public final int attempts;
    public final DelayPolicy delayPolicy;
    public final long timestamp;

    public RetryState(DelayPolicy delayPolicy, long timestamp) {
        this(0, delayPolicy, timestamp);
    }

    public RetryState(int attempts, DelayPolicy delayPolicy, long timestamp) {
        this.attempts = attempts;
        this.delayPolicy = delayPolicy;
        this.timestamp = timestamp;
    }
}
