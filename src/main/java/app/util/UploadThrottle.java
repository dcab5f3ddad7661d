/*
 * Gates file uploads behind a retry backoff kept in shared throttle state. A send is tried only
 * once the delay for the current attempt count has passed since the last failed send. A success
 * clears the recorded time, and a failure stores it and counts another attempt.
 */
package app.util;

import java.io.File;
import java.util.List;

final class UploadThrottle implements UploadCondition {
    private final FileUploader uploader;
    private final ThrottleState throttle;

    UploadThrottle(FileUploader fileUploader, ThrottleState throttleState) {
        this.uploader = fileUploader;
        this.throttle = throttleState;
    }

    @Override
    public final boolean trySendFiles(List<File> list) {
        long nanoTime = System.nanoTime();
        RetryState retryState = this.throttle.retry;
        // The policy's delay is scaled by 1,000,000 to compare with nanoTime; for example, a 2000
        // delay requires 2,000,000,000 ns since lastSendNanos.
        boolean readyToSend = nanoTime - this.throttle.lastSendNanos >= retryState.delayPolicy.delayFor(retryState.attempts) * 1000000L;
        if (readyToSend) {
            if (this.uploader.send(list)) {
                ThrottleState throttleState = this.throttle;
                throttleState.lastSendNanos = 0L;
                RetryState retryState2 = throttleState.retry;
                // Rebuilt from the policy and timestamp only, leaving out the attempt count that
                // raised the delay.
                throttleState.retry = new RetryState(retryState2.delayPolicy, retryState2.timestamp);
                return true;
            } else {
                ThrottleState throttleState2 = this.throttle;
                throttleState2.lastSendNanos = nanoTime;
                RetryState retryState3 = throttleState2.retry;
                // The next call then waits for delayFor(attempts + 1), measured from this failure.
                throttleState2.retry = new RetryState(retryState3.attempts + 1, retryState3.delayPolicy, retryState3.timestamp);
            }
        }
        return false;
    }
}
