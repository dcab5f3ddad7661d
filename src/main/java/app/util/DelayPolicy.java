/*
 * Single-method strategy, so a lambda can supply the wait for each failure count.
 */
package app.util;

/**
 * 功能：第 attempts 次失败后的重试间隔（毫秒）
 */
public interface DelayPolicy {
    long delayFor(int attempts);
}
