/*
 * An abstract CountDownTimer base: subclasses supply onTick and onFinish, and cancel stops the
 * countdown.
 */
package app.util;

import android.os.CountDownTimer;

/**
 * 功能：视频播放计时：按间隔回调，到时结束；cancel 停止
 */
public abstract class PlayTimer extends CountDownTimer {
    public PlayTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
