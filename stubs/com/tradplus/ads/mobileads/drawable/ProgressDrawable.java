// Stand-in for a TradPlus SDK helper (the SDK core is not served here): the video progress bar: the played part of the duration over a grey track.
package com.tradplus.ads.mobileads.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable {
    private final Paint track = new Paint();
    private final Paint played = new Paint();
    private int progress;
    private int duration;

    public ProgressDrawable(Context context) {
        track.setColor(Color.LTGRAY);
        played.setColor(Color.WHITE);
    }

    public void reset() {
        progress = 0;
        duration = 0;
        invalidateSelf();
    }

    public void configure(int progress, int duration) {
        this.duration = duration;
        setProgress(progress);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), track);
        if (duration > 0) {
            float fraction = Math.min(1f, progress / (float) duration);
            canvas.drawRect(getBounds().left, getBounds().top, getBounds().left + getBounds().width() * fraction, getBounds().bottom, played);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
