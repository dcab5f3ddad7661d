/*
 * Repeats BoxTrackerImpl.uploadBatch on a main-looper Handler. schedule stores the interval,
 * cancels any queued message and posts one carrying this scheduler; each delivery uploads,
 * recomputes the delay and posts the next. During hour 23 the delay is capped so the next run
 * lands at about 00:01.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;

import com.lannevel.stat.boxtracker.constants.StaticsConfig;

public final class UploadScheduler {

    public static final boolean debug = StaticsConfig.DEBUG;
    //handler 静态化，其他实例共用
    private static final ThreadLocal<Handler> handlerHolder = new ThreadLocal<Handler>() {
        @Override protected Handler initialValue() {
            return new Handler(Looper.getMainLooper()) {
                @Override public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        UploadScheduler item = (UploadScheduler) msg.obj;
                        if (item != null) {
                            item.tracker.uploadBatch();
                            item.recalculateDelay();
                            item.postNext();
                        }
                    }
                }
            };
        }
    };

    private long nextDelay;
    private long intervalMs;
    BoxTrackerImpl tracker;

    public UploadScheduler(BoxTrackerImpl tracker) {
        this.tracker = tracker;
    }

    public void schedule(long intervalMs) {
        this.intervalMs = intervalMs;
        this.nextDelay = intervalMs;

        recalculateDelay();
        cancelPending();
        postNext();
    }

    private static void cancelPending() {
        handlerHolder.get().removeMessages(1);
    }

    final void postNext() {
        Message msg = handlerHolder.get().obtainMessage(1, this);
        handlerHolder.get().sendMessageDelayed(msg, nextDelay);
    }

    final void recalculateDelay() {
        Time time = new Time();
        time.setToNow();
        int h = time.hour;
        int m = time.minute;
        if (h == 23) { //23点时，间隔不超过到次日0点01分的时间
            // Example: at 23:45 the cap is (61 - 45) minutes = 960000 ms, so a 30000 ms interval
            // stays as it is and a longer one is cut to 960000. Seconds are ignored.
            long delay = (61 - m) * 60 * 1000;
            if (delay < nextDelay) {
                nextDelay = delay;
            }
        } else {
            // Outside hour 23, a capped delay is restored to the full interval.
            if (nextDelay != intervalMs) {
                nextDelay = intervalMs;
            }
        }
    }

}
